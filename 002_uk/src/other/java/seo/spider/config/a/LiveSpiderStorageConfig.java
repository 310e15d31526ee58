/*
 * Holds the storage mode and database directory of a running spider as mutable state, seeded from
 * a SavedStorageConfig when constructed. The getters and setters read and write only these two
 * fields.
 */
package seo.spider.config.a;

import seo.spider.config.storage.SavedStorageConfig;
import seo.spider.config.storage.StorageConfig;
import seo.spider.config.StorageMode;

/**
 * Configuration for storage of live currently executing spider.
 */
public final class LiveSpiderStorageConfig implements StorageConfig {

	private StorageMode storageMode;
	/**
	 * May be null if set so through setDbDir, in which case hasDbDir throws.
	 */
	private String databaseDirectory;

	/**
	 * Copies both values once, so later changes made to the saved config are not seen here, and
	 * setters here do not change it.
	 */
	public LiveSpiderStorageConfig(SavedStorageConfig config) {
		this.storageMode = config.getStorageMode();
		this.databaseDirectory = config.getDatabaseDirectory();
	}

	@Override
	public final StorageMode getStorageMode() {
		return storageMode;
	}

	@Override
	public final void setStorageMode(StorageMode storageMode) {
		this.storageMode = storageMode;
	}

	@Override
	public final String getDbDir() {
		return databaseDirectory;
	}

	@Override
	public final void setDbDir(String databaseDirectory) {
		this.databaseDirectory = databaseDirectory;
	}

	@Override
	public final String toString() {
		// The output labels both fields with their "m" prefixed names.
		return new uk.co.mivotor.utils.text.PrefixedToStringBuilder("LiveSpiderStorageConfig", this).append("mStorageMode", storageMode).append("mDatabaseDirectory", databaseDirectory).toString();
	}
}
