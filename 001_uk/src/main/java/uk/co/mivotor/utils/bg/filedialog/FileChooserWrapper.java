/*
 * Declares the file-chooser operations the save dialog relies on: a title, a start name and
 * directory, extension filters, open and save dialogs, and reading back the filter the user
 * picked.
 */
package uk.co.mivotor.utils.bg.filedialog;

import java.io.File;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public interface FileChooserWrapper {
    ObservableList<FileChooser.ExtensionFilter> getExtensionFilters();

    void setInitialFileName(String fileName);

    void setInitialDirectory(File directory);

    void addExtensionFilter(FileChooser.ExtensionFilter filter);

    FileChooser.ExtensionFilter getSelectedExtensionFilter();

    Optional<File> showOpenDialog(Window owner);

    File showSaveDialog(Window owner);

    void setTitle(String title);
}
