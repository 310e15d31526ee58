package uk.co.mivotor.utils.ui.dialogs.chooser;

import java.io.File;
import java.util.List;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * Represents a chooser for files, allowing the user to select files and folders using the standard
 * OS file chooser UI.
 */
public interface CheckedFileChooser {

    /**
     * A list of file extensions to make available when selecting a file.
     *
     * @return the list of file extension filters
     */
    ObservableList<FileChooser.ExtensionFilter> getExtensionFilters();

    /**
     * Sets the initial filename that the selection dialog should suggest.
     *
     * @param initialFileName the initial file name
     */
    void setInitialFileName(String initialFileName);

    /**
     * Sets the starting directory for the file selection dialog.
     *
     * @param directory the starting directory
     */
    void setInitialDirectory(File directory);

    /**
     * Sets the initial file extension filter that the file selection dialogue should apply.
     *
     * @param filter the extension filter to apply
     */
    void setSelectedExtensionFilter(FileChooser.ExtensionFilter filter);

    /**
     * The file extension filter that should apply to the file selection dialogue.
     *
     * @return the extension filter to apply
     */
    FileChooser.ExtensionFilter getSelectedExtensionFilter();

    /**
     * Shows the file select save dialog and returns the file chosen by the user.
     *
     * @param ownerWindow the {@code ownerWindow}
     * @return the selected file
     */
    Optional<File> showSaveDialog(Window ownerWindow);

    /**
     * Shows the file select open dialog and returns the file chosen by the user.
     *
     * @param ownerWindow the {@code ownerWindow}
     * @return the selected file
     */
    File showOpenDialog(Window ownerWindow);

    /**
     * The title of the FileChooser that is to show in the dialog.
     *
     * @param title title string
     */
    void setTitle(String title);

    /**
     * Shows the file select open dialog and returns the files chosen by the user.
     *
     * @param ownerWindow the {@code ownerWindow}
     * @return the selected files
     */
    List<File> showOpenMultipleDialog(Window ownerWindow);
}
