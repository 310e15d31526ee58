/*
 * Satisfies FileDialog with a TextFieldFileDialog, forwarding the initial directory into its path
 * field and returning whatever path the user types; the initial file name is ignored.
 */
package uk.co.mivotor.utils.bg.filedialog;

import java.io.File;
import java.util.Optional;

import javafx.stage.Window;

final class FileDialogDelegate implements FileDialog {
    private final TextFieldFileDialog textDialog = new TextFieldFileDialog();

    FileDialogDelegate() {
    }

    @Override
    public final void setInitialDirectory(File inputFile) {
        textDialog.setInitialDirectory(inputFile);
    }

    @Override
    public final void setInitialFileName(String selectName) {
    }

    @Override
    public final Optional<File> showSaveDialog(Window window) {
        return textDialog.showOpenDialog(window);
    }
}
