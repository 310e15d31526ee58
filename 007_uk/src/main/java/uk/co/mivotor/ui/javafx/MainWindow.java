/*
 * Exposes the main window's stage, its busy flag and its current project as observable properties,
 * plus calls to refresh the window and to open or save files.
 */
package uk.co.mivotor.ui.javafx;

import java.io.File;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.stage.Stage;

import uk.co.mivotor.analyser.project.Project;

public interface MainWindow {
  javafx.stage.Stage getStage();

  SimpleObjectProperty<Boolean> busyProperty();

  SimpleObjectProperty<Project> projectProperty();

  void refresh();

  boolean isLoaded();

  void openFiles(List<File> inputFiles);

  void openFile(File file);

  void saveFile(File file);
}
