/*
 * Returns a FileDialogDelegate while GuiTests.areRunning() is true and a DirectoryChooserDialog
 * otherwise, both from the bg.filedialog package and typed as that package's FileDialog.
 */
package uk.co.mivotor.utils.V.c.d;

import uk.co.mivotor.utils.bg.filedialog.DirectoryChooserDialog;
import uk.co.mivotor.utils.bg.filedialog.FileDialog;
import uk.co.mivotor.utils.bg.filedialog.FileDialogDelegate;
import uk.co.mivotor.utils.utils.GuiTests;

public final class DirectoryDialogFactory {
   public static FileDialog create() {
      return (FileDialog)(GuiTests.areRunning() ? new FileDialogDelegate() : new DirectoryChooserDialog());
   }
}
