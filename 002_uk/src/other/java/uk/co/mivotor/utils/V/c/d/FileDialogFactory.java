/*
 * Returns a TextFieldFileDialog while GuiTests.areRunning() is true and a FileChooserDialog
 * otherwise, both from the bg.filedialog package.
 */
package uk.co.mivotor.utils.V.c.d;

import uk.co.mivotor.utils.bg.filedialog.TextFieldFileDialog;
import uk.co.mivotor.utils.bg.filedialog.FileChooserDialog;
import uk.co.mivotor.utils.utils.GuiTests;

public final class FileDialogFactory {
   public static FileDialog create() {
      return (FileDialog)(GuiTests.areRunning() ? new TextFieldFileDialog() : new FileChooserDialog());
   }
}
