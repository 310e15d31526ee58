/*
 * Keeps a detached copy of storage settings taken from a SavedStorageConfig when it is built. Mode
 * and database directory can then change on this object alone without touching the saved store,
 * while the product directory stays fixed.
 */
package seo.spider.config.storage;

import seo.spider.config.StorageMode;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class LiveStorageConfig implements StorageConfig {

    private StorageMode storageMode;
    private String databaseDirectory;
    private final String productDirectory;

    /**
     * Each value is read once. As a result, a stored mode that fails to parse already arrives here
     * as DB, and later changes to the saved store are not seen.
     */
    public LiveStorageConfig(final SavedStorageConfig savedStorageConfig) {
        storageMode = savedStorageConfig.getStorageMode();
        databaseDirectory = savedStorageConfig.getDatabaseDirectory();
        productDirectory = savedStorageConfig.getProductDirectory();
    }

    @Override
    public StorageMode getStorageMode() {
        return storageMode;
    }

    @Override
    public void setStorageMode(final StorageMode storageModeIn) {
        this.storageMode = storageModeIn;
    }

    @Override
    public String getDatabaseDirectory() {
        return databaseDirectory;
    }

    @Override
    public void setDatabaseDirectory(final String databaseDirectoryIn) {
        this.databaseDirectory = databaseDirectoryIn;
    }

    @Override
    public String getProductDirectory() {
        return productDirectory;
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("LiveSpiderStorageConfig", this)
            .append("mStorageMode", storageMode)
            .append("mDatabaseDirectory", databaseDirectory)
            .append("mProductDirectory", productDirectory)
            .toString();
    }
}
