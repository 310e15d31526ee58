/*
 * Shows one user agent preset in an OK/Cancel dialog built around a UserAgentEditor plus a
 * single-line text field. The constructor loads the preset into the editor and seeds the text
 * field from the preset's id. Group and verification settings changes come back through callbacks,
 * which rebuild a UserAgent from the form and refresh the verification row. After show returns,
 * getPreset combines the edited form with the original path and uses the text field's value as the
 * id.
 */
package uk.co.mivotor.analyser.user_agent;

import java.util.Optional;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentBuilder;

public final class UserAgentPresetEditor {
    private final UserAgentPreset preset;
    private final UserAgentEditor editor;
    private final Node content;
    /**
     * Bound both ways to the comments text field, yet it carries the preset id: it is seeded from
     * getId and written back with setId.
     */
    private final StringProperty comments = new SimpleStringProperty("");

    UserAgentPresetEditor(UserAgentPreset preset) {
        this.preset = preset;
        // Only group and settings changes are handled, and the name, matches and generic-change
        // callbacks do nothing. The empty list means the name field finds no duplicates.
        this.editor = new UserAgentEditor(new UserAgentEditorCallbacks(s -> {
        }, s -> {
        }, this::onGroupChanged, this::onSettingsChanged, () -> {
        }), FXCollections.observableArrayList());
        editor.setUserAgent(new UserAgent(preset));
        comments.setValue(preset.getId());
        content = createContent(editor);
    }

    private void onGroupChanged(UserAgentGroup group) {
        // Copies the current form into a UserAgent and overrides the group with the one just
        // chosen, so the verification row follows the new group.
        var update = new UserAgentBuilder(new UserAgent(editor.getPreset())).group(group).build();
        editor.updateVerification(update);
    }

    private void onSettingsChanged(UserAgentVerificationSettings settings) {
        // Works like onGroupChanged, but overrides the verification settings with those returned
        // by the dialog.
        var update = new UserAgentBuilder(new UserAgent(editor.getPreset())).verificationSettings(settings).build();
        editor.updateVerification(update);
    }

    public final Optional<ButtonType> show(Window parentWindow) {
        var dialog = new uk.co.mivotor.utils.dialog.DialogBuilder<ButtonType>(
                parentWindow,
                uk.co.mivotor.ui.a.Translations.translate("user_agent.presets.dialog.title"), content)
                .setMinSize(650, 300)
                .setButtons(ButtonType.OK, ButtonType.CANCEL)
                .consumeEscapeKey()
                .build();
        // Ids are set only if the dialog pane holds the buttons, since a lookup may return null.
        var okButton = dialog.getDialog().getDialogPane().lookupButton(ButtonType.OK);
        if (okButton != null) {
            okButton.setId("user_agent_preset_editor_ok_button");
        }
        var cancelButton = dialog.getDialog().getDialogPane().lookupButton(ButtonType.CANCEL);
        if (cancelButton != null) {
            cancelButton.setId("user_agent_preset_editor_cancel_button");
        }
        return dialog.showAndWait();
    }

    public final UserAgentPreset getPreset() {
        // Keeps the original preset's path; every other field comes from the editor and the text
        // field.
        var updated = editor.getPreset();
        updated.setPath(preset.getPath());
        updated.setId(comments.getValue());
        return updated;
    }

    private Node createContent(UserAgentEditor editor) {
        var vBox = new VBox(10);
        vBox.setPrefWidth(800);
        vBox.setPrefSize(800, 600);
        var editorRoot = editor.getRoot();
        vBox.getChildren().add(editorRoot);
        // Lets the editor take extra vertical space while the comments row keeps its height.
        VBox.setVgrow(editorRoot, Priority.ALWAYS);

        var commentsLabel = new Label(uk.co.mivotor.utils.x.Messages.getString("presets_list.column.comments"));
        var commentsField = new TextField();
        commentsField.textProperty().bindBidirectional(comments);
        var commentsBox = new HBox(10, commentsLabel, commentsField);
        HBox.setHgrow(commentsField, Priority.ALWAYS);
        commentsBox.setAlignment(Pos.CENTER_LEFT);
        vBox.getChildren().add(commentsBox);
        return new BorderPane(vBox);
    }

}
