/*
 * Implements CheckedFileChooser without a native dialog: the open and save methods show a text
 * input dialog and turn the typed path into a File. Extension filters and the selected filter are
 * only kept in memory so callers can read them back; the initial name, directory and title are
 * dropped. The multiple-file dialog opens nothing.
 */
package uk.co.mivotor.utils.ui.dialogs.chooser;

import java.io.File;
import java.util.Collections;
import java.util.List;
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

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.dialogs.input.InputDialogBuilder;

/**
 * Replaces the native CheckedFileChooser when running the ui tests, asking for the file path in a
 * text input dialog.
 */
class TestFileChooser implements CheckedFileChooser {

    private static final Logger LOG = LogManager.getLogger(TestFileChooser.class);

    private final ObservableList<FileChooser.ExtensionFilter> extensionFilters =
            FXCollections.observableArrayList();
    /**
     * Null until setSelectedExtensionFilter is called; no dialog ever applies it.
     */
    private FileChooser.ExtensionFilter selectedExtensionFilter;

    @Override
    public ObservableList<FileChooser.ExtensionFilter> getExtensionFilters() {
        return extensionFilters;
    }

    @Override
    public void setInitialFileName(String initialFileName) {
        // ignore
    }

    @Override
    public void setInitialDirectory(File directory) {
        // ignore
    }

    @Override
    public void setSelectedExtensionFilter(FileChooser.ExtensionFilter filter) {
        selectedExtensionFilter = filter;
    }

    @Override
    public FileChooser.ExtensionFilter getSelectedExtensionFilter() {
        return selectedExtensionFilter;
    }

    @Override
    public Optional<File> showSaveDialog(Window ownerWindow) {
        LOG.info("Showing save dialog");
        // A cancelled input dialog gives null, which becomes an empty Optional.
        return Optional.ofNullable(
                showInputDialog(ownerWindow, UtilsKeys.uiTestsFileSaveDialogTitle()));
    }

    @Override
    public File showOpenDialog(Window ownerWindow) {
        LOG.info("Showing open dialog");
        return showInputDialog(ownerWindow, UtilsKeys.uiTestsFileOpenDialogTitle());
    }

    @Override
    public void setTitle(String title) {
        // ignore
    }

    @Override
    public List<File> showOpenMultipleDialog(Window ownerWindow) {
        // No dialog is shown; callers always get an empty, unmodifiable list.
        return Collections.emptyList();
    }

    private static File showInputDialog(Window ownerWindow, String title) {
        Label label = new Label("Enter File Path:");
        TextField textField = new TextField();
        // The fixed id lets the field be found in the scene by id.
        textField.setId("file_dialog");
        VBox vbox = new VBox(10);
        vbox.getChildren().add(new Label(title));
        vbox.getChildren().add(label);
        vbox.getChildren().add(textField);
        BorderPane dialogContent = new BorderPane(vbox);
        dialogContent.setPrefSize(900, 100);
        // On confirmation the converter reads the text field, so the dialog's result is the typed
        // path.
        Optional<String> result =
                new InputDialogBuilder<>(ownerWindow, title, dialogContent)
                        .resultConverter(textField::getText)
                        .showAndWait();
        // Cancelling leaves the Optional empty and returns null, matching what a native open
        // dialog returns.
        return result.map(File::new).orElse(null);
    }
}
