package uk.co.mivotor.utils.bg.filedialog;

import java.io.File;
import java.util.Optional;

import javafx.stage.Window;

/**
 * Implementations are obtained from FileDialogFactory, which picks a text-entry form in debug
 * mode.
 */
public interface FileDialog {
    /**
     * The text-entry implementation rejects null here.
     */
    void setInitialDirectory(File inputFile);

    void setInitialFileName(String selectName);

    /**
     Shows a save dialog that allows the user to select a location to save something.

     @param window the parent for the dialog
     @return Optional containing the file location given by the user, if any.
     */
    Optional<File> showSaveDialog(Window window);
}
