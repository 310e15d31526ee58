package seo.spider.config.storage;

import seo.spider.config.StorageMode;

import uk.co.mivotor.db.utils.DatabaseFileValidator;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Storage settings shared by the saved and live views; the default methods are built only on the
 * accessors.
 */
public interface StorageConfig {

    StorageMode getStorageMode();

    void setStorageMode(StorageMode storageMode);

    String getDatabaseDirectory();

    String getProductDirectory();

    /**
     * Has a custom database directory been set?
     * @return whether an explicit directory is stored (config only: doesn't check if on the FS)
     */
    default boolean isDatabaseDirectorySet() {
        // Looks only at the stored string and never at the filesystem, so a missing directory
        // still counts as set.
        return !getDatabaseDirectory().isEmpty();
    }

    /**
     * Return a validation result with sanity checks around the configured database location
     * @return a validation result with sanity checks around the configured database location
     */
    default ValidationResult getDatabaseLocation() {
        // Validation is deferred to DatabaseFileValidator, checking against the current product
        // directory.
        return resolveLocation(getDatabaseDirectory(), getProductDirectory());
    }

    default void clearDatabaseDirectory() {
        // The empty string is the "unset" marker that isDatabaseDirectorySet tests for.
        setDatabaseDirectory("");
    }

    void setDatabaseDirectory(String dir);

    /**
     * Validate the storage location string.
     * @param storageLocation the directory
     * @param productDirectory the current product directory
     * @return the validation result for the location
     */
    static ValidationResult resolveLocation(final String storageLocation, final String productDirectory) {
        return DatabaseFileValidator.validate(storageLocation, productDirectory);
    }
}
