/*
 * Lets a directory be typed as text by reusing a TextFieldFileDialog. The initial directory fills
 * that dialog's path field, and showing runs its save dialog, so the typed path comes back as a
 * File without any check that it names a directory.
 */
package uk.co.mivotor.utils.W.d.d;

import java.io.File;
import java.util.Optional;

import javafx.stage.Window;

final class TextFieldDirectoryDialog implements DirectoryDialog {

    private final TextFieldFileDialog fileDialog = new TextFieldFileDialog();

    @Override
    public void setInitialDirectory(File initialDirectory) {
        fileDialog.setInitialDirectory(initialDirectory);
    }

    @Override
    public Optional<File> showDialog(Window ownerWindow) {
        return fileDialog.showSaveDialog(ownerWindow);
    }

}
