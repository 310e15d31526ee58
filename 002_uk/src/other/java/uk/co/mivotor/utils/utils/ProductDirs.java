package uk.co.mivotor.utils.utils;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates the needed directories for the Product.
 */
public final class ProductDirs {

    private static final Logger logger = LogManager.getLogger(ProductDirs.class);

    private final Path productDir;
    private final Path tempDir;
    private Path databaseDir;

    /**
     * Constructs the class with it's directory paths set.
     *
     * @param homeDiretory is the user's home directory
     * @param productName is the name of the product
     */
    private ProductDirs(Path homeDiretory, String productName) {
        // With product name "x" this gives "~/.x" and "~/.x/temp".
        this.productDir = homeDiretory.resolve("." + productName);
        this.tempDir = this.productDir.resolve("temp");
        this.databaseDir = this.productDir;

        // Create the directories.
        uk.co.mivotor.utils.y.id1702790497.id1986286646(this.productDir);
        uk.co.mivotor.utils.y.id1702790497.id1986286646(this.tempDir);
    }

    /**
     * Creates a ProductDirs object using the user's home directory and product name.
     *
     * @return ProductDirs object
     */
    public static ProductDirs create() {
        return new ProductDirs(uk.co.mivotor.utils.y.id234677204.id1986286646(),
                uk.co.mivotor.utils.S.id1986286646.id1986286646().id1434253325());
    }

    /**
    * Reports the location of the product directory where program-specific files should be stored.
    *
    * @return path to the product directory
    */
    public final Path getProductDir() {
        return this.productDir;
    }

    /**
     * Reports the location of the temp directory where program-specific temporary files should be stored.
     *
     * @return path to the temp directory
     */
    public final Path getTempDir() {
        return this.tempDir;
    }

    /**
     * Reports the location of the database directory where the database files should be stored.
     *
     * @return path to the database directory.
     */
    public final Path getDatabaseDir() {
        return this.databaseDir;
    }

    /**
     * Allows the user to define the location of the database directory.
     *
     * @param databaseDir the new database directory
     */
    public final void setDatabaseDir(Path databaseDir) {
        this.databaseDir = databaseDir;
        logger.info("User configured database path as {}", databaseDir);
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("ProductDirs", this)
                .id1986286646("mProductDir", this.productDir)
                .id1986286646("mTempDir", this.tempDir)
                .id1986286646("mDatabaseDir", this.databaseDir)
                .toString();
    }

}
