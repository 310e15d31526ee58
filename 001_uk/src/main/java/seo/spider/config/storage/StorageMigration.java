package seo.spider.config.storage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import seo.spider.config.StorageMode;

/**
 * One-time move of saved configs off MEMORY storage onto DB storage.
 */
public final class StorageMigration {

    private static final Logger log = LogManager.getLogger(StorageMigration.class);

    private final ConfigStore settings;
    private final SavedStorageConfig storageConfig;

    public StorageMigration(final ConfigStore settings, final SavedStorageConfig storageConfig) {
        this.settings = settings;
        this.storageConfig = storageConfig;
    }

    /**
     * If not yet done, migrate the stored storage mode from {@link StorageMode#MEMORY} to {@link StorageMode#DB}.
     * Once this migration has been performed the flag to say it has been performed is set, so that it does not perform migration again
     */
    public boolean migrateIfNeeded() {
        boolean migrating = false;

        // A missing flag reads as -1 and means not yet migrated; any positive value means the
        // migration has already run.
        final boolean migrated = settings.getInt("storage.mode.db_migration", -1) > 0;
        if (!migrated) {
            final boolean memMode = storageConfig.getStorageMode() == StorageMode.MEMORY;
            if (memMode) {
                log.warn("Migrating storage mode from {} to {}.", StorageMode.MEMORY, StorageMode.DB);
                storageConfig.setStorageMode(StorageMode.DB);
                // The notice flag stays set until clearMigrationNotice is called, so the user can
                // be told once.
                settings.setBoolean("storage.mode.db_migration_notice_pending", true);
                migrating = true;
            } else {
                log.info("Already using {} storage mode, nothing to migrate.", StorageMode.DB);
            }
            // Marked done even when nothing changed, so the mode check never runs again and a
            // later choice of MEMORY is respected.
            settings.setInt("storage.mode.db_migration", 1);
        }
        // True only on the run that actually changed the mode.
        return migrating;
    }

    public boolean isMigrationNoticePending() {
        return settings.getBoolean("storage.mode.db_migration_notice_pending", false);
    }

    public void clearMigrationNotice() {
        settings.setBoolean("storage.mode.db_migration_notice_pending", false);
    }

}
