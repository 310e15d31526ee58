/*
 * Implements FileDialog with a plain dialog containing one text field for a typed path, in place
 * of a native chooser. Extension filters and the selected filter are stored and returned but never
 * affect the result; the initial file name and the title are ignored. Save and open both go
 * through showTextDialog, which wraps the shared pathField in a new layout and turns the dialog's
 * string result into a File. Because pathField is an instance field, the initial directory and any
 * earlier typed text pre-fill later dialogs.
 */
package uk.co.mivotor.utils.W.d.d;

import java.io.File;
import java.util.Collections;
import java.util.List;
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

import uk.co.mivotor.utils.W.d.h.DialogBuilder;
import uk.co.mivotor.utils.x.Messages;

class TextFieldFileDialog implements FileDialog {

    private static final Logger logger = LogManager.getLogger(TextFieldFileDialog.class);

    private final ObservableList<FileChooser.ExtensionFilter> extensionFilters = FXCollections.observableArrayList();
    private FileChooser.ExtensionFilter selectedFilter;
    /**
     * Reused across dialogs; adding it to a new VBox removes it from the previous parent, as
     * JavaFX allows a node only one parent.
     */
    private final TextField pathField = new TextField();

    @Override
    public final ObservableList<FileChooser.ExtensionFilter> getExtensionFilters() {
        return extensionFilters;
    }

    @Override
    public final void setInitialFileName(String fileName) {
        // Not needed.
    }

    @Override
    public void setInitialDirectory(File path) {
        // A null path throws NullPointerException here, before the text field is touched.
        Objects.requireNonNull(path);
        pathField.setText(path.getAbsolutePath());
    }

    @Override
    public final void setSelectedExtensionFilter(FileChooser.ExtensionFilter selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    @Override
    public final FileChooser.ExtensionFilter getSelectedExtensionFilter() {
        return selectedFilter;
    }

    @Override
    public final Optional<File> showSaveDialog(Window owner) {
        logger.info("Showing save dialog");

        // A null from showTextDialog, meaning no result, becomes an empty Optional.
        return Optional.ofNullable(showTextDialog(owner, Messages.saveDialogTitle()));
    }

    @Override
    public final File showOpenDialog(Window owner) {
        logger.info("Showing open dialog");
        return showTextDialog(owner, Messages.openDialogTitle());
    }

    /**
     * The title passed here is ignored; the title comes from Messages.
     */
    @Override
    public final void setTitle(String title) {
        // For our dialog title is centralised.
    }

    @Override
    public final List<File> showOpenMultipleDialog(Window owner) {
        // Always returns an empty list without showing any dialog.
        List<File> files = Collections.emptyList();
        return files;

    }

    private File showTextDialog(Window owner, String title) {
        Label label = new Label("Enter File Path:");

        // Configuration
        pathField.setId("file_dialog");

        VBox mainNode = new VBox(10);
        mainNode.getChildren().add(new Label(title));
        mainNode.getChildren().add(label);
        mainNode.getChildren().add(pathField);

        BorderPane root = new BorderPane(mainNode);
        // Preferred size is 900 wide by 100 high.
        root.setPrefSize(900, 100);

        var dialog = new DialogBuilder<String>(owner, title, root)
            .setResultSupplier(pathField::getText);

        // An absent result becomes null; otherwise the returned string is wrapped in a new File
        // without validation.
        return dialog.build().showAndWait()
            .map(File::new)
            .orElse(null);
    }
}
