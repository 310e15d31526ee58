package uk.co.mivotor.ui.javafx.h.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.analyser.g.LogFileParser;
import uk.co.mivotor.analyser.project.fileimporter.ImporterContext;
import uk.co.mivotor.analyser.project.fileimporter.DialogButton;
import uk.co.mivotor.analyser.project.fileimporter.UserFormatData;
import uk.co.mivotor.analyser.project.fileimporter.UserFormatListener;

/**
 * Dialog for confirming and customizing the format of an imported file.
 * Shows the format options, the source data and a preview of the imported data.
 */
public final class ConfirmFormatDialog extends uk.co.mivotor.ui.javafx.h.DialogButtons {

    private final ImportFormatPane optionsPane;
    private final SimpleBooleanProperty buttonsEnabled = new SimpleBooleanProperty(true);
    private final Node content;

    /**
     * Constructs an instance of the confirm format dialog.
     *
     * @param importer     The file importer containing the data to import.
     * @param initialFormat The initial format for creating a custom format.
     * @param closeOnly     Shows close button only
     */
    private ConfirmFormatDialog(
            ImporterContext importer,
            LogFileParser initialFormat,
            boolean closeOnly) {
        this.optionsPane = new ImportFormatPane(initialFormat, importer, buttonsEnabled, closeOnly);
        this.content = createContent(initialFormat);
    }

    /**
     * Displays the confirm format dialog.
     *
     * @param window   The parent window for the dialog.
     * @param importer The file importer containing the data to import.
     * @param custom   The initial format for custom configuration.
     * @param importCallback Callback after processing user input
     */
    public static void show(Window window, ImporterContext importer, LogFileParser custom, UserFormatListener importCallback) {
        show(window, importer, custom, importCallback, false);
    }
    
    /**
     * Displays the confirm format dialog.
     *
     * @param window   The parent window for the dialog.
     * @param importer The file importer containing the data to import.
     * @param custom   The initial format for custom configuration.
     * @param importCallback Callback after processing user input
     * @param closeOnly Whether the dialog has only a close button.
     */
    public static void show(Window window, ImporterContext importer, LogFileParser custom, UserFormatListener importCallback, boolean closeOnly) {
        var confirmation = new ConfirmFormatDialog(importer, custom, closeOnly);
        List<ButtonType> buttons = buttonTypes(importer, closeOnly);

        String title = importer.getFileList().getCurrentFile().getName();
        var dialog = new uk.co.mivotor.utils.W.d.b.DialogBuilder(
                window,
                uk.co.mivotor.ui.a.Translations.translate("dialog.confirm_format.title", title),
                confirmation.content
        ).buttons(buttons.toArray(new ButtonType[0]))
                .size(1024, 768)
                .build();
        ((Alert) dialog.getDialog()).getDialogPane().setPrefSize(1024.0, 768.0);
        // Binding must follow dialog creation, because the buttons are looked up on the dialog
        // pane and only exist once the button types have been added.
        bindButtons(confirmation, (Alert) dialog.getDialog());

        ButtonType result = ButtonType.CANCEL;
        Optional<ButtonType> choice = dialog.showAndWait();
        if (choice.isPresent()) {
            result = choice.get();
        }
        // Closing the dialog without a button is treated as Cancel, and a cancelled dialog passes
        // a null format to the callback, so callers must handle null.
        boolean cancelled = result == ButtonType.CANCEL;
        UserFormatData custom2 = cancelled ? null : confirmation.buildFormat();

        importCallback.userSetFormat(custom2, constantFor(result));
    }

    /**
     * Builds and returns the custom format based on the current state of the options pane.
     *
     * @return The built custom format.
     */
    private UserFormatData buildFormat() {
        return new UserFormatData(optionsPane.getCriteria(), optionsPane.getBaseUrl());
    }

    /**
     * Creates the main content for the dialog window.
     *
     * @param custom The initial format for custom configuration.
     * @return The content node for the dialog.
     */
    private Node createContent(LogFileParser custom) {

        // Source and options panes are wired to each other before the initial call on the source
        // pane, so changes in either reach the other from the first render.
        var sourcePane = new LogLineTable(custom, optionsPane.getCriteria());
        sourcePane.setSelectionListener(optionsPane.getUpdater());
        optionsPane.setListener(sourcePane.highlighter());
        optionsPane.setFilterListener(sourcePane.columnVisibility());
        sourcePane.selectFirst();

        var previewPane = new RawLogView();
        // The preview is given the numbers 1, 500 and -1; their meaning is defined by the preview
        // pane.
        previewPane.load(custom.file(), 1L,
                500L,
                -1L);

        SplitPane splitPane = new SplitPane();
        splitPane.setOrientation(Orientation.VERTICAL);
        splitPane.getItems().addAll(sourcePane.node(), previewPane.getNode());

        VBox vbox = new VBox();
        vbox.getChildren().addAll(optionsPane.getNode(), splitPane);

        return vbox;
    }

    /**
     * Binds the enabled state of buttons in the dialog to a property.
     *
     * @param confirmation The confirmation dialog.
     * @param alert        The confirmation dialog alert.
     */
    private static void bindButtons(ConfirmFormatDialog confirmation, Alert alert) {
        // Cancel and Close stay enabled so the user can always leave the dialog, even while the
        // options are invalid.
        List<Node> buttons = alert.getDialogPane().getButtonTypes().stream()
                .filter(t -> !t.equals(ButtonType.CANCEL) && !t.equals(ButtonType.CLOSE))
                .map(alert.getDialogPane()::lookupButton)
                .toList();
        // Sets the current state first, then binds it; after binding, the disable state follows
        // buttonsEnabled and cannot be set directly.
        buttons.forEach(b -> b.setDisable(!confirmation.buttonsEnabled.get()));
        buttons.forEach(b -> b.disableProperty().bind(confirmation.buttonsEnabled.not()));
    }

    /**
     * Gets the button types based on the importer and the mode.
     *
     * @param importer The file importer.
     * @param closeOnly Whether only a close button is shown.
     * @return The button types.
     */
    private static List<ButtonType> buttonTypes(ImporterContext importer, boolean closeOnly) {
        List<DialogButton> types = new ArrayList<>();
        if(closeOnly){
            types.add(DialogButton.CLOSE);
        }
        else {
            types.add(DialogButton.OK);
            types.add(DialogButton.CANCEL);

            // The extra button for all files is offered only when the importer reports that it
            // applies, and never in close-only mode.
            if (importer.getFileList().hasNext()) {
                types.add(DialogButton.OK_FOR_ALL_FILES);
            }
        }
        return toButtonTypeList(types);
    }

}
