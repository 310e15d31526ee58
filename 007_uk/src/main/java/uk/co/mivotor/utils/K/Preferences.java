/*
 * Keeps the shared prefs directory and opens column stores inside it. init must run first: an app
 * dir of /opt/app gives /opt/app/prefs on a system with "/" as separator.
 */
package uk.co.mivotor.utils.K;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Preferences {
   private static final Logger logger = LogManager.getLogger(Preferences.class);

   private static String basePath;

   private Preferences() {
   }

   public static void init(String appDirPath) {
      basePath = appDirPath + File.separator + "prefs";
      try {
         Files.createDirectories(Path.of(basePath));
      } catch (IOException e) {
         // A failure to create the directory is only logged, so init returns normally and basePath
         // stays set.
         logger.error("PreferencesFactory failed to create dir " + basePath, e);
      }
   }

   public static ColumnPreferences open(String baseName) {
      // Calling open before init throws IllegalStateException.
      if (basePath == null) {
         throw new IllegalStateException("No file path set");
      }
      return new ColumnPreferences(basePath, baseName);
   }
}
