/*
 * Reads and writes storage settings straight through a ConfigStore under storage.mode and
 * storage.db_dir, so getters reflect the store's current contents and setters write to it at once.
 * The mode defaults to DB, the database directory to an empty string, and the product directory
 * comes from the store's directory.
 */
package seo.spider.config.storage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import seo.spider.config.StorageMode;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class SavedStorageConfig implements StorageConfig {

    private static final Logger log = LogManager.getLogger(SavedStorageConfig.class);

    private static final StorageMode defaultStorageMode = StorageMode.DB;

    private static final String STORAGE_MODE_KEY = "storage.mode";
    private static final String DB_DIR_KEY = "storage.db_dir";

    private final ConfigStore settings;

    public SavedStorageConfig(final ConfigStore settings) {
        this.settings = settings;
    }

    @Override
    public final StorageMode getStorageMode() {
        // A missing key yields DB's own name, which parses. An unrecognised name, such as
        // lower-case "db", since enum names are case-sensitive, is logged and DB is written back,
        // so later reads parse cleanly.
        final String name = settings.getString(STORAGE_MODE_KEY, defaultStorageMode.toString());
        StorageMode defaulted = defaultStorageMode;
        try {
            defaulted = StorageMode.valueOf(name);
        } catch (IllegalArgumentException e) {
            log.error(String.format("Unrecognised storage type %s, setting to default: %s", name, defaultStorageMode), e);
            setStorageMode(defaulted);
        }
        return defaulted;
    }

    @Override
    public final void setStorageMode(final StorageMode storageMode) {
        settings.setString(STORAGE_MODE_KEY, storageMode.toString());
    }

    @Override
    public final String getDatabaseDirectory() {
        return settings.getString(DB_DIR_KEY, "");
    }

    @Override
    public final void setDatabaseDirectory(final String dbDir) {
        settings.setString(DB_DIR_KEY, dbDir);
    }

    @Override
    public final String getProductDirectory() {
        return settings.getDirectory().toString();
    }

    /**
     * Normalize {@code storage.db_dir} in place (trim + path-normalize the saved value), leaving it
     * untouched if it is already normalized
     */
    public final void normalizeDatabaseDirectory() {
        final String normalizedDir = PathNormalizer.normalize(getDatabaseDirectory());
        // A null result leaves the setting alone, and an unchanged value skips the write. For
        // example, " /data/./db/ " is trimmed, then becomes "/data/./db" via Path and finally
        // "/data/db".
        if (normalizedDir != null && !normalizedDir.equals(getDatabaseDirectory())) {
            setDatabaseDirectory(normalizedDir);
        }
    }

    @Override
    public String toString() {
        // Because this calls getStorageMode, printing can log an error and rewrite an unrecognised
        // stored mode.
        return new PrefixedToStringBuilder("SavedSpiderStorageConfig", this)
            .append("mode", getStorageMode())
            .append("databaseDirectory", getDatabaseDirectory())
            .toString();
    }
}
