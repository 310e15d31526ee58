/*
 * Builds a form for one user agent: a name field, a multi-line matches area, a verification row
 * with a settings button, and a group dropdown, laid out in a two-column grid. setUserAgent and
 * clear push values into properties captured from those controls, and getPreset reads the same
 * properties back into a new UserAgentPreset. User edits flow out through
 * UserAgentEditorCallbacks. The control properties are assigned only inside createRoot, which the
 * constructor calls, so every public method relies on construction having finished. Focus checks
 * in the listeners tell user edits from programmatic updates; for the two text fields,
 * programmatic updates raise only the generic changed callback.
 */
package uk.co.mivotor.analyser.user_agent;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentGroup;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;
import uk.co.mivotor.ui.javafx.o.UserAgentEntry;
import uk.co.mivotor.ui.javafx.o.UserAgentVerificationDialog;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.b.RadioDropdown;
import uk.co.mivotor.utils.W.b.MultiLineTextField;
import uk.co.mivotor.utils.W.b.ClearableTextField;
import uk.co.mivotor.utils.W.b.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.FieldValidator;
import uk.co.mivotor.utils.W.Validators;
import uk.co.mivotor.utils.utils.ListMoves;

public final class UserAgentEditor {

    private final UserAgentEditorCallbacks callbacks;
    /**
     * Holds settings loaded by setUserAgent or returned by the verification dialog; it has no
     * control of its own and is read by getPreset.
     */
    private final ObjectProperty<UserAgentVerificationSettings> verificationSettings;
    /**
     * Group shown in the dropdown; setting it moves the selection, and the dropdown writes it back
     * only on focused user changes.
     */
    private final ObjectProperty<UserAgentGroup> selectedGroup;
    private final Node root;
    /**
     * Existing entries whose names the name field rejects as duplicates.
     */
    private final ObservableList<UserAgentEntry> items;
    private ClearableTextField nameField;
    private StringProperty nameProperty;
    private StringProperty matches;
    private BooleanProperty verifyDisabled;
    private final StringProperty verificationText;
    /**
     * Validity of the matches area alone, captured in createRoot.
     */
    private ReadOnlyBooleanProperty valid;

    public UserAgentEditor(UserAgentEditorCallbacks callbacks, ObservableList<UserAgentEntry> items) {
        // Created before createRoot runs, because createRoot binds the verification label to this
        // property.
        verificationText = new SimpleStringProperty();
        this.callbacks = callbacks;
        verificationSettings = new SimpleObjectProperty<>();
        selectedGroup = new SimpleObjectProperty<>();
        // Must be assigned before createRoot, since the name field's duplicate check is built from
        // it.
        this.items = items;
        root = createRoot();
    }

    public final Node getRoot() {
        return root;
    }

    private Node createRoot() {
        var grid = FormControls.columnGrid(
            FormControls.rightAlignedColumn(),
            FormControls.growingColumn()
        );
        grid.setPadding(new Insets(5));
        var biggestSizeRow = new RowConstraints();
        biggestSizeRow.setVgrow(Priority.ALWAYS);
        // The three constraints cover rows 0, 1 and 2, and only the third grows. Because the
        // matches area spans rows 1 and 2, extra height goes to that area.
        grid.getRowConstraints().addAll(new RowConstraints(), new RowConstraints(), biggestSizeRow);
        // container style
        grid.getStyleClass().add("lfa-user-agent-pane");

        // name
        nameField = createNameField();
        nameProperty = nameField.textProperty();
        grid.addRow(0, new Label(
                        uk.co.mivotor.ui.a.Translations.translate("dialog.config.user_agents.name")
                    ),
                    nameField.getNode()
        );

        // matches definitions
        var matchesAreaField = createMatchesField();
        matches = matchesAreaField.textProperty();
        valid = matchesAreaField.validProperty();
        grid.add(new Label(
                     uk.co.mivotor.ui.a.Translations.translate("dialog.config.user_agents.matches")
                 ),
                 0, 1
        );
        // Spans column 1 over rows 1 and 2, which leaves row 3 free for verification.
        grid.add(matchesAreaField.getNode(), 1, 1, 1, 2);

        // verification
        var verification = new Label();
        verification.textProperty().bind(verificationText);
        var verificationSettingsButton = new ButtonBuilder()
            .graphic(FontAwesome.Glyph.COG)
            .onAction(this::openVerificationSettings)
            .build();
        // Kept so that updateVerification and clear can enable or disable the settings button.
        verifyDisabled = verificationSettingsButton.disableProperty();
        var verificationBox = new HBox(10, verificationSettingsButton, verification);
        verificationBox.setAlignment(Pos.CENTER_LEFT);
        grid.addRow(3, new Label(uk.co.mivotor.ui.a.Translations.translate("dialog.config.user_agents.verification")),
                    verificationBox
        );

        // type
        var typeDropdown = createTypeDropdown();
        // Changes made by setUserAgent, clear or a user pick move the dropdown selection. A change
        // listener fires only when the value differs, so setting the same group again does
        // nothing.
        selectedGroup.addListener((o, old, item) -> typeDropdown.selectItem(item));
        grid.addRow(4,
                    new Label(uk.co.mivotor.ui.a.Translations.translate("dialog.config.user_agents.type")),
                    typeDropdown.getNode()
        );

        return grid;
    }

    private ClearableTextField createNameField() {
        // The name must be non-empty and must not equal any name taken from items.
        var field = new ClearableTextField(Validators.chain(
            Validators.required(),
            Validators.alreadyExists(
                ListMoves.wrap(
                items, (UserAgentEntry p) -> p.getName())
            )
        ));
        field.setShowErrors(true);
        field.setId("user_agents_config_name_field");
        field.textProperty().addListener((o, oldValue, newValue) -> {
            // Forwards the new name only while the field has focus (a user edit); the generic callback runs on
            // every change.
            if (field.isFocused()) {
                callbacks.nameChanged.accept(newValue);
            }
            callbacks.changed();
        });
        return field;
    }

    private MultiLineTextField createMatchesField() {
        // Starts empty, is required, and each line must then compile through MatchesValidator;
        // errors are shown at the top right.
        var field = new MultiLineTextField(
            "",
            Validators.chain(
                Validators.required(),
                new MatchesValidator()
            ),
            FieldValidator.RIGHT_TOP
        );
        field.setShowErrors(true);
        field.setId("user_agents_config_matches_text_area");
        field.textProperty().addListener((o, oldValue, newValue) -> {
            // Forwards the matches text only while the field has focus (a user edit); the generic callback
            // runs on every change.
            if (field.isFocused()) {
                callbacks.matchesChanged.accept(newValue);
            }
            callbacks.changed();
        });
        return field;
    }

    private RadioDropdown<UserAgentGroup> createTypeDropdown() {
        var dropdown = new RadioDropdown<>(
            List.of(UserAgentGroup.BOT, UserAgentGroup.BROWSER, UserAgentGroup.SEARCH_ENGINE_BOT,
                    UserAgentGroup.AI_BOT, UserAgentGroup.GOOGLEBOT), UserAgentGroup::getUserFacingName);
        dropdown.setId("user_agents_type_dropdown");
        // Starts on BOT, the first item, which is also the group clear() sets.
        dropdown.selectFirst();
        // The body is queued with Platform.runLater, so the focus check and callbacks run after
        // the selection event has finished. Only a focused dropdown updates selectedGroup and
        // raises groupChanged, while changed() runs every time.
        dropdown.setOnChange((UserAgentGroup type) -> Platform.runLater(() -> {
            if (dropdown.getNode().isFocused()) {
                selectedGroup.set(type);
                callbacks.groupChanged.accept(type);
            }
            callbacks.changed();
        }));
        return dropdown;
    }

    private void openVerificationSettings() {
        // Builds a UserAgent from the current form state via getPreset and opens the dialog owned
        // by the name field's window.
        var newPreset = UserAgentVerificationDialog.show(
            new UserAgent(getPreset()),
            uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(nameField.getNode())
        );
        // An empty result leaves the settings untouched. Otherwise the new settings are stored and
        // forwarded; this method does not call updateVerification, so refreshing the label is left
        // to the callback's receiver.
        newPreset.ifPresent(preset -> {
            verificationSettings.setValue(preset);
            callbacks.verificationSettingsChanged.accept(preset);
        });
    }

    public final void focusName() {
        nameField.focus();
    }

    public final void setUserAgent(UserAgent userAgent) {
        nameProperty.setValue(userAgent.getLocalisedName());
        // Joins the matches one per line, the layout the validator checks line by line and
        // UserAgentPreset.getMatches splits back.
        matches.setValue(String.join(System.lineSeparator(), userAgent.getMatches()));
        verificationSettings.setValue(userAgent.getVerificationSettings());
        // Setting the group also moves the dropdown selection through the listener added in
        // createRoot.
        selectedGroup.setValue(userAgent.getGroup());
        // Runs last, so the button state and label reflect the agent just loaded.
        updateVerification(userAgent);
    }

    public final void clear() {
        nameProperty.setValue("");
        matches.setValue("");
        // Resets to defaults and disables the settings button directly, without going through
        // updateVerification.
        verificationSettings.setValue(UserAgentVerificationSettings.defaultSettings());
        selectedGroup.setValue(UserAgentGroup.BOT);
        verifyDisabled.setValue(true);
        verificationText.setValue("");
    }

    public final void updateVerification(UserAgent userAgent) {
        // Only bot groups can be verified: they get an enabled button and a label showing the mode
        // key. Other groups get a disabled button and a translated notice.
        var canVerify = userAgent.getGroup().isBot();
        verifyDisabled.setValue(!canVerify);
        if (canVerify) {
            verificationText.setValue(userAgent.getVerificationSettings().mode().getKey());
        } else {
            verificationText.setValue(
                uk.co.mivotor.ui.a.Translations.translate("dialog.project.settings.user_agent.verification.not_supported"));
        }
    }

    public final boolean isValid() {
        // Reflects only the matches area; the name field's validators are not consulted here.
        return valid.get();
    }

    public final UserAgentPreset getPreset() {
        // Each call returns a new preset built from the current properties. Matches stay as the
        // raw multi-line text and are split later by UserAgentPreset.getMatches.
        var preset = new UserAgentPreset();
        preset.setLabel(nameProperty.getValue());
        preset.setMatches(matches.getValue());
        preset.setVerificationSettings(verificationSettings.getValue());
        preset.setGroup(selectedGroup.getValue());
        return preset;
    }

}
