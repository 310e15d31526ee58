/*
 * Declares the file-chooser operations callers use, following the JavaFX FileChooser API, so the
 * factory can hand out either a real chooser wrapper or a test chooser behind one type.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.io.File;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public interface CheckedFileChooser {

  ObservableList<FileChooser.ExtensionFilter> getExtensionFilters();

  void setInitialFileName(String initialFileName);

  void setInitialDirectory(File file);

  void setSelectedExtensionFilter(FileChooser.ExtensionFilter selectedExtensionFilter);

  FileChooser.ExtensionFilter getSelectedExtensionFilter();

  File showSaveDialog(Window window);

  File showOpenDialog(Window window);

  void setTitle(String title);

  List<File> showOpenMultipleDialog(Window window);
}
