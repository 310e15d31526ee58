/*
 * Replaces the native file chooser in UI tests with a text prompt: save and open both show an
 * InputDialog holding one text field, and the typed path becomes a File. Filter, title,
 * initial-name and directory settings are ignored, and multiple-file open returns an empty list.
 * Nothing is stored between calls.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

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
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/**
 * File chooser for UI tests that asks for the path in a text field.
 */
class TestFileChooser implements CheckedFileChooser {

    private static final Logger log = LogManager.getLogger(TestFileChooser.class);

    @Override
    public ObservableList<ExtensionFilter> getExtensionFilters() {
        // A fresh empty list per call, so filters added by callers are discarded and a save call
        // never sees any.
        return FXCollections.observableArrayList();
    }

    @Override
    public void setInitialFileName(String initialFileName) {}

    @Override
    public void setInitialDirectory(File dir) {}

    @Override
    public void setSelectedExtensionFilter(ExtensionFilter selectedExtensionFilter) {}

    @Override
    public ExtensionFilter getSelectedExtensionFilter() {
        // No filter is ever selected, since the list above is always empty.
        return null;
    }

    @Override
    public File showSaveDialog(Window ownerWindow) {
        log.info("Showing save dialog");
        return showPathDialog(ownerWindow, UtilsKeys.uiTestsFileSaveDialogTitle());
    }

    @Override
    public File showOpenDialog(Window ownerWindow) {
        log.info("Showing open dialog");
        return showPathDialog(ownerWindow, UtilsKeys.uiTestsFileOpenDialogTitle());
    }

    @Override
    public void setTitle(String title) {}

    @Override
    public List<File> showOpenMultipleDialog(Window ownerWindow) {
        return Collections.emptyList();
    }

    /**
     * The title is shown both as the window title and as a label above the prompt.
     */
    private static File showPathDialog(Window ownerWindow, String title) {

        Label label = new Label("Enter File Path:");
        TextField txtField = new TextField();
        // The fixed id lets UI tests find and type into the field.
        txtField.setId("file_dialog");

        final VBox box = new VBox(10);
        box.getChildren().add(new Label(title));
        box.getChildren().add(label);
        box.getChildren().add(txtField);

        final BorderPane borderPane = new BorderPane(box);
        borderPane.setPrefSize(900, 100);
        Optional<String> pathStr = InputDialog.showAndWait(ownerWindow, title, borderPane, () -> { return txtField.getText(); });

        // An absent value maps to null rather than a File.
        if (pathStr.isPresent()) {
            return new File(pathStr.get());
        }else {

            return null;
        }

    }

}
