/*
 * Replaces the native file chooser with an input dialog holding a single text field into which a
 * path is typed. Filters and the selected filter are only stored and handed back; they neither
 * appear in the dialog nor affect the result. Both show methods build the same panel through
 * showPathDialog and differ only in the title and in whether the result is wrapped in an Optional.
 */
package uk.co.mivotor.utils.bg.filedialog;

import java.io.File;
import java.util.Objects;
import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.messages.UiStrings;

class TextFieldFileDialog implements FileChooserWrapper {

    private static final Logger logger = LogManager.getLogger(TextFieldFileDialog.class);

    private final ObservableList<FileChooser.ExtensionFilter> extensionFilters = FXCollections.observableArrayList();
    private FileChooser.ExtensionFilter filter;
    /**
     * One field is kept and reused, so text from setInitialDirectory or an earlier show pre-fills
     * the next dialog.
     */
    private final TextField pathField = new TextField();

    TextFieldFileDialog() {
    }

    @Override
    public final ObservableList<FileChooser.ExtensionFilter> getExtensionFilters() {
        return extensionFilters;
    }

    @Override
    public final void setInitialFileName(String s) {
    }

    @Override
    public void setInitialDirectory(File file) {
        // A null directory throws NullPointerException here instead of leaving the field
        // unchanged.
        Objects.requireNonNull(file);
        pathField.setText(file.getAbsolutePath());
    }

    @Override
    public final void addExtensionFilter(FileChooser.ExtensionFilter extensionFilter) {
        this.filter = extensionFilter;
    }

    @Override
    public final FileChooser.ExtensionFilter getSelectedExtensionFilter() {
        return this.filter;
    }

    @Override
    public final Optional<File> showOpenDialog(Window window) {
        logger.info("Showing save dialog");
        return Optional.ofNullable(showPathDialog(window, UiStrings.fileSaveDialogTitle()));
    }

    @Override
    public final File showSaveDialog(Window window) {
        logger.info("Showing open dialog");
        return showPathDialog(window, UiStrings.fileOpenDialogTitle());
    }

    @Override
    public final void setTitle(String s) {

    }

    private File showPathDialog(Window window, String title) {
        var label = new Label("Enter File Path:");
        pathField.setId("file_dialog");
        var vbox = new VBox(10.0);
        vbox.getChildren().add(new Label(title));
        vbox.getChildren().add(label);
        // Adding the shared field to a fresh VBox moves it out of any earlier dialog's layout,
        // since a JavaFX node has only one parent.
        vbox.getChildren().add(pathField);
        var panel = new BorderPane(vbox);
        panel.setPrefSize(900.0, 100.0);

        Optional<String> val = new InputDialogBuilder<String>(window, title, panel)
                .setResultSupplier(pathField::getText)
                .showAndWait();

        // A cancelled dialog gives an empty Optional and so null; otherwise the field text becomes
        // the File.
        return val.map(File::new).orElse(null);
    }
}
