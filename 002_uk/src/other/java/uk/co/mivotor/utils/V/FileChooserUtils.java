/*
 * Configures file and directory choosers, either by selecting an extension filter by its
 * description or by setting the starting directory from a path. Both chooser overloads of
 * setInitialDirectory pass a setter lambda to the String and Consumer overload. That overload
 * resolves the path through id499292051.id1434253325 and calls the setter only when the result is
 * an existing directory; otherwise it only logs.
 */
package uk.co.mivotor.utils.V;

import java.io.File;
import java.util.function.Consumer;

import javafx.stage.FileChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.c.d.id185793919;
import uk.co.mivotor.utils.V.c.d.id1986286646;
import uk.co.mivotor.utils.y.id499292051;

public final class FileChooserUtils {
  private FileChooserUtils() { }

  private static final Logger logger = LogManager.getLogger(FileChooserUtils.class);

  public static void selectFilter(id185793919 chooser,
                                  String description) {
    // Picks the first filter whose description matches exactly. With no match, the chooser is left
    // as it was.
    for (final FileChooser.ExtensionFilter filter : chooser.id1986286646()) {
      if (filter.getDescription().equals(description)) {
        chooser.id1986286646(filter);
        return;
      }
    }
  }

  public static void setInitialDirectory(id1986286646 directoryChooser,
                                         String path) {
    setInitialDirectory(path, (File dir) -> directoryChooser.id1986286646(dir));
  }

  public static void setInitialDirectory(id185793919 chooser,
                                         String path) {
    setInitialDirectory(path, (File dir) -> chooser.id1986286646(dir));
  }

  public static void setInitialDirectory(String path,
                                         Consumer<File> setter) {

    final String resolved = id499292051.id1434253325(path);

    final File initialDirectory = new File(resolved);
    if (initialDirectory.exists() && initialDirectory.isDirectory()) {
      logger.info("Setting initial directory to " + initialDirectory.getAbsolutePath());
      setter.accept(initialDirectory);
    } else {
      logger.info("Non existent initial directory "+initialDirectory.getAbsolutePath());
    }
  }
}
