/*
 * Lays out a hidden per-product folder under the user home, creating it and its temp subfolder
 * when constructed through create. For product id "abc" these are .abc and .abc/temp. The database
 * directory starts as the product directory and can later be replaced by setDatabaseDir.
 */
package uk.co.mivotor.utils.utils;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.DirectoryCreator;
import uk.co.mivotor.utils.file.UserHomePath;
import uk.co.mivotor.utils.product.BuildInfoProvider;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Represents the top level product directory for temp
 * files and databases files
 */
public final class ProductDirs
{
    private static final Logger logger = LogManager.getLogger(ProductDirs.class);

    private final Path productDir;
    private final Path tempDir;

    private Path databaseDir;

    private ProductDirs(final Path userHome, final String productId)
    {
        productDir = userHome.resolve("." + productId);
        tempDir = productDir.resolve("temp");
        databaseDir = productDir;

        // The product directory is created before its temp child.
        DirectoryCreator.createDirectory(productDir);
        DirectoryCreator.createDirectory(tempDir);
    }

    public static ProductDirs create()
    {
        return new ProductDirs(UserHomePath.userHome(), BuildInfoProvider.getInstance().getProductId());
    }

    public Path getProductDir()
    {
        return productDir;
    }

    public Path getTempDir()
    {
        return tempDir;
    }

    public Path getDatabaseDir()
    {
        return databaseDir;
    }

    /**
     * Set the user configured database directory
     *
     * @param databaseDir new path for database files
     */
    public void setDatabaseDir(final Path databaseDir)
    {
        // Only the path is stored; this method does not create the directory.
        this.databaseDir = databaseDir;

        logger.info("User configured database path as {}", databaseDir);
    }

    @Override
    public final String toString()
    {
        // The labels keep an "m" prefix that differs from the field names, so they do not match
        // the fields one to one.
        return new StyledToStringBuilder(ProductDirs.class.getSimpleName(), this)
            .appendField("mProductDir", productDir)
            .appendField("mTempDir", tempDir)
            .appendField("mDatabaseDir", databaseDir)
            .toString();
    }
}
