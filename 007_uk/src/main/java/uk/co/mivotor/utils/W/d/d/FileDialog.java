package uk.co.mivotor.utils.W.d.d;

import java.io.File;
import java.util.List;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * A common contract for Save and Open dialogs, so callers do not depend on which implementation
 * the factory returns.
 */
public interface FileDialog {

    /**
     * Get the extension filters for the Save or Open dialog.
     *
     * @return All extension filter associated with this dialog.
     */
    ObservableList<FileChooser.ExtensionFilter> getExtensionFilters();

    /**
     * Set the initial file name of the dialog.
     *
     * @param fileName The initial filename of the dialog.
     */
    void setInitialFileName(String fileName);

    /**
     * Set the initial directory of the dialog.
     *
     * @param path The initial directory of the dialog.
     */
    void setInitialDirectory(File path);

    /**
     * Set the selected extension filter for the dialog.
     * This determines what file extension will be added
     * if none is supplied.
     *
     * @param selectedFilter The selected extension filter.
     */
    void setSelectedExtensionFilter(FileChooser.ExtensionFilter selectedFilter);

    /**
     * Get the current selected file extension filter.
     *
     * @return The selected extension filter.
     * @see #setSelectedExtensionFilter
     */
    FileChooser.ExtensionFilter getSelectedExtensionFilter();

    /**
     * Show a save dialog with the specified owner.
     *
     * @param owner The parent window owner of this dialog.
     * @return An optional which may contain a file if the user
     * selects OK.
     */
    Optional<File> showSaveDialog(Window owner);

    /**
     * Show an open dialog with the specified owner.
     *
     * @param owner The parent window owner of this dialog.
     * @return An File selected from the dialog. Null if the
     * user clicks cancel.
     */
    File showOpenDialog(Window owner);

    /**
     * Set the title of the dialog.
     *
     * @param title The title.
     */
    void setTitle(String title);

    /**
     * Show an open multiple dialog with the specified owner.
     *
     * @param owner The parent window owner of this dialog.
     * @return List of selected files.
     */
    List<File> showOpenMultipleDialog(Window owner);
}
