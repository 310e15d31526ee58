package seo.spider.config.a;

import seo.spider.config.id1491090013;

/**
 * Configuration for storage of live currently executing spider.
 */
public final class LiveSpiderStorageConfig implements StorageConfig {

	private id1491090013 storageMode;
	/**
	 * May be null if set so through setDbDir, in which case hasDbDir throws.
	 */
	private String databaseDirectory;

	public LiveSpiderStorageConfig(SavedSpiderStorageConfig config) {
		this.storageMode = config.getStorageMode();
		this.databaseDirectory = config.getDbDir();
	}

	@Override
	public final id1491090013 getStorageMode() {
		return storageMode;
	}

	@Override
	public final void setStorageMode(id1491090013 storageMode) {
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
		return new uk.co.mivotor.utils.R.id406866189("LiveSpiderStorageConfig", this).id1986286646("mStorageMode", storageMode).id1986286646("mDatabaseDirectory", databaseDirectory).toString();
	}
}
