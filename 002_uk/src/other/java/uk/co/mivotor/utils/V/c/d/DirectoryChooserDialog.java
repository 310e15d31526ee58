/*
 * Wraps one JavaFX DirectoryChooser behind DirectoryDialog, passing the title and start directory
 * straight through and turning a null result into an empty Optional.
 */
package uk.co.mivotor.utils.V.c.d;

import java.io.File;
import java.util.Optional;

import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.id406866189;

class DirectoryChooserDialog implements DirectoryDialog {
   private static final Logger LOG = LogManager.getLogger(DirectoryChooserDialog.class);
   private final DirectoryChooser directoryChooser = new DirectoryChooser();

   public final void setInitialDirectory(File initialDirectory) {
      this.directoryChooser.setInitialDirectory(initialDirectory);
   }

   public final void setTitle(String title) {
      this.directoryChooser.setTitle(title);
   }

   public final Optional<File> showDialog(Window ownerWindow) {
      File directory;
      try {
         directory = this.directoryChooser.showDialog(ownerWindow);
      } catch (Exception e) {
         LOG.warn(() -> {
            return "Exception in showDialog (): " + e;
         }, e);
         // After a failure, id406866189.id1986286646 gets this dialog and the user.home path, and
         // then the chooser is shown once more; an exception from this second try is not caught
         // and reaches the caller.
         id406866189.id1986286646(this, System.getProperty("user.home"));
         directory = this.directoryChooser.showDialog(ownerWindow);
      }

      return Optional.ofNullable(directory);
   }
}
