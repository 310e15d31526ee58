package uk.co.mivotor.utils.W.d.d;

import uk.co.mivotor.utils.utils.GuiTests;

/**
 * The check made by GuiTests picks between a plain text-field dialog and the native chooser.
 */
public final class DirectoryDialogFactory {

    public static DirectoryDialog create() {
        if (GuiTests.areRunning()) {
            return new TextFieldDirectoryDialog();
        }
        return new DirectoryChooserDialog();
    }
}
