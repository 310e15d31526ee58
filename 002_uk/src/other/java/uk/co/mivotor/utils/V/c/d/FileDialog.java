/*
 * Lets callers set filters, start location and title, then show a save or open dialog without
 * knowing which implementation runs. showSave reports no choice as an empty Optional, while
 * showOpen returns a plain File that may be null.
 */
package uk.co.mivotor.utils.V.c.d;

import java.io.File;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

public interface FileDialog {
   ObservableList<ExtensionFilter> getExtensionFilters();

   void setInitialFileName(String initialFileName);

   void setInitialDirectory(File initialDirectory);

   void setSelectedExtensionFilter(ExtensionFilter extensionFilter);

   ExtensionFilter getSelectedExtensionFilter();

   Optional<File> showSave(Window ownerWindow);

   File showOpen(Window ownerWindow);

   void setTitle(String title);
}
