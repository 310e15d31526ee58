/*
 * Creates ColumnPrefs stores inside a shared prefs directory. setBaseDir must be called first, or
 * getPrefs throws IllegalStateException.
 */
package uk.co.mivotor.utils.prefs;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;

public final class PrefsFactory {

  private static final Logger logger = LogManager.getLogger(PrefsFactory.class);

  private PrefsFactory() {

  }

  private static String basePath;

  public static void setBaseDir(String baseDir) {
    // For example, base dir /data with a Unix separator gives /data/prefs.
    basePath = baseDir + File.separator + "prefs";
    try {
      FileUtils2.createDirectories(basePath);
    } catch (IOException e) {
      // Failure is only logged; basePath stays set, so later getPrefs calls still go ahead.
      logger.error("PreferencesFactory failed to create dir " + basePath, e);
    }
  }

  public static ColumnPrefs getPrefs(String subPath) {
    if (basePath == null) {
      throw new IllegalStateException("No file path set");
    }
    return new ColumnPrefs(basePath, subPath);

  }

}
