package uk.co.mivotor.utils.utils;

public final class SqliteTempDir {

  /** Set the temporary directory that sqlite should use to keep temporary files */
  public static void configure(AppDirs dirs) {
    // An absolute path is used so that relative resolution cannot change with the working
    // directory.
    System.setProperty("org.sqlite.tmpdir", dirs.getSqliteDir().toAbsolutePath().toString());
  }

}
