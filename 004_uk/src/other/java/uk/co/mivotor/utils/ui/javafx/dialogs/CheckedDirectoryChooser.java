/*
 * Wraps a JavaFX DirectoryChooser so that an exception while opening the dialog is logged, and the
 * dialog is tried once more from the user's home directory.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.io.File;

import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

import lombok.extern.log4j.Log4j2;

import uk.co.mivotor.utils.ui.FileChooserUtils;

@Log4j2
public class CheckedDirectoryChooser {

  private final DirectoryChooser chooser = new DirectoryChooser();

  public void setInitialDirectory(File file) {
    chooser.setInitialDirectory(file);
  }

  public void setTitle(String title) {
    chooser.setTitle(title);
  }

  public File showDialog(Window window) {
    try {
      return chooser.showDialog(window);
    } catch (Exception e) {
      log.warn("Exception in showDialog(): " + e, e);
      // Retry from the user's home directory
      FileChooserUtils.setInitialDirectory(this, System.getProperty("user.home"));
      // If this retry fails, the exception reaches the caller, and a cancelled selection returns
      // null.
      return chooser.showDialog(window);
    }
  }
}
