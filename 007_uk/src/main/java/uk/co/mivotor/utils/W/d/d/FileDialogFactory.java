/*
 * Returns a new TextFieldFileDialog while GuiTests report running; otherwise it returns a new
 * CheckedFileChooser.
 */
package uk.co.mivotor.utils.W.d.d;

import uk.co.mivotor.utils.utils.GuiTests;

public final class FileDialogFactory {

    public static FileDialog create() {
        if (GuiTests.areRunning()) {
            return new TextFieldFileDialog();
        }

        return new CheckedFileChooser();
    }
}
