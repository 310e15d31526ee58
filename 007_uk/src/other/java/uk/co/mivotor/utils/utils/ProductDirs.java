/*
 * Builds the product's directory layout under the user's home. This is a dot-prefixed directory
 * named from the project's data-dir setting, with temp, sqlite and sf-analytics subdirectories,
 * and the constructor creates all of them. create() gathers the home path and the name and is the
 * only way to get an instance. The database directory starts as the product directory and is the
 * only path that can change later.
 */
package uk.co.mivotor.utils.utils;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Localize location of product dirs.
 *
 * <p>Creates the following directories on instantiation (if not already there):
 * <ol>
 *   <li>{@code .<product name>} -- main product dir
 *   <li>{@code temp} -- for temporary files
 *   <li>{@code sqlite} -- for SQLite temporary files
 *   <li>{@code sf-analytics} -- for temporary Analytics files
 * </ol>
 */
public final class ProductDirs {

  public static ProductDirs create() {
    var home = uk.co.mivotor.utils.z.UserHome.path();
    var productName = uk.co.mivotor.utils.T.ProjectProperties.getInstance().getDataDir();
    return new ProductDirs(home, productName);
  }

  private ProductDirs(final Path userHome, final String productName) {
    // For example, home /home/u and data dir "app" give /home/u/.app, and then /home/u/.app/temp
    // for tempDir.
    this.productDir = userHome.resolve("." + productName);
    this.tempDir = productDir.resolve("temp");
    this.sqliteDir = productDir.resolve("sqlite");
    this.analyticsDir = productDir.resolve("sf-analytics");
    // By default the database lives directly in the product directory until setDatabaseDir
    // replaces it.
    this.databaseDir = productDir;

    // The parent product directory is created before its three subdirectories.
    uk.co.mivotor.utils.z.Directories.create(productDir);
    uk.co.mivotor.utils.z.Directories.create(tempDir);
    uk.co.mivotor.utils.z.Directories.create(sqliteDir);
    uk.co.mivotor.utils.z.Directories.create(analyticsDir);
  }

  public Path productDir() {
    return productDir;
  }

  public Path tempDir() {
    return tempDir;
  }

  public Path sqliteDir() {
    return sqliteDir;
  }

  public Path analyticsDir() {
    return analyticsDir;
  }

  public Path databaseDir() {
    return databaseDir;
  }

  /**
   * Only stores and logs the new path. No directory is created and the argument is not checked.
   */
  public void setDatabaseDir(final Path databaseDir) {
    this.databaseDir = databaseDir;
    LOG.info("User configured database path as {}", databaseDir);
  }

  @Override
  public String toString() {
    return new uk.co.mivotor.utils.S.ToStringHelper("ProductDirs", this)
        .append("mProductDir", productDir)
        .append("mTempDir", tempDir)
        .append("mSqliteDir", sqliteDir)
        .append("mAnalyticsDir", analyticsDir)
        .append("mDatabaseDir", databaseDir)
        .toString();
        
  }

  //~ -------------------------------------------------------------------------------------------------------------------------------------------------------

  private static final Logger LOG = LogManager.getLogger(ProductDirs.class);
  private final Path productDir, tempDir, sqliteDir, analyticsDir;
  /**
   * Not final because setDatabaseDir replaces it. Writes are not synchronized with readers.
   */
  private Path databaseDir;
}
