/*
 * Points Apache POI's temporary file creation at the application's temp directory, for every later
 * POI temp file.
 */
package uk.co.mivotor.utils.utils;

import org.apache.poi.util.DefaultTempFileCreationStrategy;
import org.apache.poi.util.TempFile;

public final class TempFileSetup {

  public static void configure(AppDirs dirs) {
    var strategy = new DefaultTempFileCreationStrategy(dirs.getTempDir().toFile());
    TempFile.setTempFileCreationStrategy(strategy);
  }

}
