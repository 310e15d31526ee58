/*
 * Stands in for a native chooser with an input dialog that holds one text field for a path.
 * Filters and the selected filter are only stored and returned, never applied, and the initial
 * file name and title are ignored. Both show methods build the dialog in showPathDialog and turn
 * the entered text into a File.
 */
package uk.co.mivotor.utils.V.c.d;

import java.io.File;
import java.util.Objects;
import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;

class TextFieldFileDialog implements FileDialog {
   private static final Logger LOG = LogManager.getLogger(TextFieldFileDialog.class);
   private final ObservableList<ExtensionFilter> extensionFilters = FXCollections.observableArrayList();
   private ExtensionFilter selectedFilter;
   /**
    * One field is reused by every show, so text entered earlier stays in it for the next dialog.
    */
   private final TextField pathField = new TextField();

   public final ObservableList<ExtensionFilter> getExtensionFilters() {
      return this.extensionFilters;
   }

   public final void setInitialFileName(String initialFileName) {
   }

   public final void setInitialDirectory(File initialDirectory) {
      // A null directory throws NullPointerException here instead of leaving the field unchanged.
      Objects.requireNonNull(initialDirectory);
      this.pathField.setText(initialDirectory.getAbsolutePath());
   }

   public final void setSelectedExtensionFilter(ExtensionFilter extensionFilter) {
      this.selectedFilter = extensionFilter;
   }

   public final ExtensionFilter getSelectedExtensionFilter() {
      return this.selectedFilter;
   }

   public final Optional<File> showSave(Window ownerWindow) {
      LOG.info("Showing save dialog");
      return Optional.ofNullable(this.showPathDialog(ownerWindow, UiStrings.translateEnglish()));
   }

   public final File showOpen(Window ownerWindow) {
      LOG.info("Showing open dialog");
      return this.showPathDialog(ownerWindow, UiStrings.translate());
   }

   public final void setTitle(String title) {
   }

   private File showPathDialog(Window ownerWindow, String title) {
      Label location = new Label("Enter File Path:");
      // The id lets the field be looked up as "file_dialog" within the scene.
      this.pathField.setId("file_dialog");
      VBox pane = new VBox(10.0D);
      pane.getChildren().add(new Label(title));
      pane.getChildren().add(location);
      pane.getChildren().add(this.pathField);
      BorderPane borderPane = new BorderPane(pane);
      borderPane.setPrefSize(900.0D, 100.0D);
      Optional<String> path = (new uk.co.mivotor.utils.dialog.input.InputDialogBuilder<String>(ownerWindow, title, borderPane)).id1986286646(this.pathField::getText).id142006137();
      // An empty Optional from the builder becomes null, while any returned text, even blank,
      // becomes a File.
      return (File)path.map(File::new).orElse((File)null);
   }
}
