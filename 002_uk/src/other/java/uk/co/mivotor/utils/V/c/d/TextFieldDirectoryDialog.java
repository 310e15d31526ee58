/*
 * Adapts TextFieldFileDialog to DirectoryDialog: the start directory fills its text field, the
 * title is dropped, and showDialog returns whatever path showSave yields, without checking that it
 * names a directory.
 */
package uk.co.mivotor.utils.V.c.d;

import java.io.File;
import java.util.Optional;

import javafx.stage.Window;

final class TextFieldDirectoryDialog implements DirectoryDialog {
   private final TextFieldFileDialog dialog = new TextFieldFileDialog();

   public final void setInitialDirectory(File initialDirectory) {
      this.dialog.setInitialDirectory(initialDirectory);
   }

   public final void setTitle(String title) {
   }

   public final Optional<File> showDialog(Window ownerWindow) {
      return this.dialog.showSave(ownerWindow);
   }
}
