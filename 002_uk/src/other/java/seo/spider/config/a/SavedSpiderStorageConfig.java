/*
 * Keeps the spider storage mode and database directory as string entries in the wrapped config
 * under fixed keys. The mode is stored as its enum name and parsed back on every read. The
 * directory defaults to an empty string, which StorageConfig treats as unset.
 */
package seo.spider.config.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id117210739;
import seo.spider.config.id1491090013;

/**
 * Saved configuration for spiders
 */
public class SavedSpiderStorageConfig implements StorageConfig {
	private static final Logger LOG = LogManager.getLogger(SavedSpiderStorageConfig.class);

	private static final id1491090013 DEFAULT_STORAGE_MODE = id1491090013.DB;

	private static final String STORAGE_MODE_KEY = "storage.mode";
	private static final String DB_DIR_KEY = "storage.db_dir";

	private final id117210739 config;

	public SavedSpiderStorageConfig(id117210739 config) {
		this.config = config;
	}
	
	@Override
	public final id1491090013 getStorageMode() {
		final String storageT = config.id1986286646(STORAGE_MODE_KEY, DEFAULT_STORAGE_MODE.toString());
		id1491090013 storageM = DEFAULT_STORAGE_MODE;
		try {
			storageM = id1491090013.valueOf(storageT);
		} catch (IllegalArgumentException e) {
			LOG.error(String.format("Unrecognised storage type %s, setting to default: %s", storageT , DEFAULT_STORAGE_MODE), e);
			// storageM still holds the default because valueOf threw before assigning to it;
			// writing it back lets the next read parse cleanly instead of logging again.
			setStorageMode(storageM);
		}
		return storageM;
	}

	@Override
	public final void setStorageMode(id1491090013 storageMode) {
		config.id142006137(STORAGE_MODE_KEY, storageMode.toString());
	}

	@Override
	public final String getDbDir() {
		return config.id1986286646(DB_DIR_KEY, "");
	}

	@Override
	public final void setDbDir(String dbDir) {
		config.id142006137(DB_DIR_KEY, dbDir);
	}

	public final void normalizeDbDir() {
		final String path = getDbDir();
		final String newPath;
		// A null result, as for a path above its root, or an unchanged path leaves the stored
		// value alone, so no redundant write happens.
		if ((newPath = PathUtils.normalizePath(path)) != null && !newPath.equals(path)) {
			setDbDir(newPath);
		}
	}

	@Override
	public String toString() {
		// getStorageMode may rewrite an unrecognised mode, so printing can change the config.
		return new uk.co.mivotor.utils.R.id406866189("SavedSpiderStorageConfig", this).id1986286646("mode", getStorageMode()).id1986286646("databaseDirectory", getDbDir()).toString();
	}
}
