/*
 * Returns the text-field dialog while GUI tests run, and a DirectoryChooserDialog otherwise.
 */
package uk.co.mivotor.utils.bg.filedialog;

import uk.co.mivotor.utils.utils.GuiTests;

public final class FileDialogFactory {
    public static FileDialog create() {
        if (GuiTests.areRunning()) {
            return new FileDialogDelegate();
        } else {
            return new DirectoryChooserDialog();
        }
    }
}
