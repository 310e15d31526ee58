/*
 * Shows one editable row for a single set of standards-based authentication credentials: URL,
 * username and password fields plus a remove button, laid out in a grid. Each text field writes
 * every edit straight into the AuthCredentials it wraps and then calls the parent list's onChanged
 * callback. The URL field also re-puts this row in the parent's listBinding under its previous
 * text. That field is registered with the shared PropertyBinder for a missing-value check and for
 * a duplicate check driven by the duplicate flag. Removing the row unbinds that validation, drops
 * the credentials from the parent's authSettings and asks the parent to refresh.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.AuthCredentials;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.store.Keyed;
import uk.co.mivotor.utils.utils.ValidationResult;
import uk.co.mivotor.utils.actions.BoundAction;

final class StandardsAuthenticationPane implements CustomItem, Keyed<String> {

    /**
     * The owning list must not be null, since every field listener and onRemove call into it.
     */
    private StandardsAuthList parent;
    private final AuthCredentials config;

    private final Label urlLabel;
    private final Label usernameLabel;
    private final Label passwordLabel;

    private final ClearableTextInput urlField;
    private final TextField usernameField;
    private final PasswordField passwordField;

    private final Button removeButton;
    /**
     * Row position, from which the element ids of all the row's controls are built.
     */
    private final int index;
    /**
     * When true, urlValidationMessage reports the URL as a duplicate; the flag is handed to
     * bindCallable together with that check.
     */
    final BooleanProperty duplicate;

    private final PropertyBinder validationManager;

    StandardsAuthenticationPane(StandardsAuthList parent, int index, AuthCredentials authSettings, PropertyBinder validationManager) {
        this.parent = Objects.requireNonNull(parent);
        duplicate = new SimpleBooleanProperty(false);
        this.index = index;
        this.validationManager = validationManager;

        this.config = authSettings;
        this.urlLabel = new Label(Messages.translate("authentication.standards.url.label"));
        usernameLabel = new Label(Messages.translate("authentication.standards.username.label"));
        passwordLabel = new Label(Messages.translate("authentication.standards.password.label"));

        urlField = new ClearableTextInput();
        urlField.setText(config.getUrl());
        urlField.setPromptText(Messages.translate("authentication.standards.url.prompt"));
        urlField.setTooltip(ControlFactory.tooltip(Messages.translate("authentication.standards.url.tooltip")));
        // Order matters here: the URL is stored first, then this row is put in listBinding under
        // the old text prev, then the parent is notified. For example, editing "a.com" to "b.com"
        // calls put("a.com", this).
        urlField.textProperty().addListener((o, prev, value) -> {
            config.setUrl(value);
            parent.listBinding.put(prev, this);
            parent.onChanged.call();
        });
        urlField.setInputId(ElementIds.standardsAuthUrlField(index));
        urlField.setElementId(ElementIds.standardsAuthValidationStatus(index));

        // First check on the URL field: built from its text property, with the translated
        // missing-URL message.
        validationManager.bindHandler(urlField, BoundAction.fromProperty(urlField.textProperty(), Messages.translate("authentication.standards.url.missing")));

        // Second check on the same field, evaluated by urlValidationMessage and tied to the
        // duplicate flag.
        validationManager.bindCallable(
            urlField,
            this::urlValidationMessage,
            duplicate
        );

        usernameField = TextFields.createClearableTextField();
        usernameField.setText(config.getUsername());
        usernameField.setPromptText(Messages.translate("authentication.standards.username.prompt"));
        usernameField.textProperty().addListener((o, prev, value) -> {
            config.setUsername(value);
            parent.onChanged.call();
        });
        usernameField.setId(ElementIds.standardsAuthUsernameField(index));

        passwordField = TextFields.createClearablePasswordField();
        passwordField.setText(config.getPassword());
        passwordField.setPromptText(Messages.translate("authentication.standards.password.prompt"));
        passwordField.textProperty().addListener((o, prev, value) -> {
            config.setPassword(value);
            parent.onChanged.call();
        });
        passwordField.setId(ElementIds.standardsAuthPasswordField(index));

        // The cast turns the onRemove method reference into a Callback for eventHandler.
        removeButton = new ButtonBuilder()
            .graphic(IconFactory.createIcon(FontAwesome.Glyph.TRASH_ALT))
            .eventHandler((Callback)this::onRemove)
            .id(ElementIds.standardsAuthRemoveButton(index))
            .build();
    }

    @Override
    public final Node getNodes() {
        GridPane gridPane = new GridPane();
        gridPane.setHgap(10);
        gridPane.setVgap(5);
        gridPane.setPadding(new Insets(5, 0, 5, 0));

        GridPane.setHgrow(urlField.updateEnabled(), Priority.ALWAYS);
        GridPane.setHgrow(usernameField, Priority.ALWAYS);
        GridPane.setHgrow(passwordField, Priority.ALWAYS);

        //Column, row, [span columns, span rows]
        GridPane.setConstraints(urlLabel, 0, 0);
        // The URL field spans columns 1 to 3 of row 0, so it sits above the username field, the
        // password label and the password field of row 1. The remove button takes column 4 of row
        // 1.
        GridPane.setConstraints(urlField.updateEnabled(), 1, 0, 3, 1);

        GridPane.setConstraints(usernameLabel, 0, 1);
        GridPane.setConstraints(usernameField, 1, 1);

        GridPane.setConstraints(passwordLabel, 2, 1);
        GridPane.setConstraints(passwordField, 3, 1);

        GridPane.setConstraints(removeButton, 4, 1);

        gridPane.getChildren().addAll(urlLabel, urlField.updateEnabled(), usernameLabel, usernameField, passwordLabel, passwordField, removeButton);

        return gridPane;
    }

    /**
     * Returns the URL held in the credentials, and key() uses this value, so rows are keyed by
     * URL.
     */
    public final String getUsername() {
        return config.getUrl();
    }

    public final void unregisterUrlField() {
        validationManager.unbind(urlField);
    }

    /**
     * Valid unless the duplicate flag is set, in which case it returns the translated duplicate
     * message. An empty URL is left to the missing-value check.
     */
    private ValidationResult urlValidationMessage() {
        var message = ValidationResult.valid();
        if (duplicate.get()) {
            message = ValidationResult.invalid(Messages.translate("authentication.standards.url.duplicate"));
        }
        return message;
    }

    /**
     * Validation is unbound first, so the removed field is no longer registered with the binder.
     * Then the credentials are removed from the parent's authSettings and the parent is refreshed.
     */
    private void onRemove() {
        unregisterUrlField();
        parent.authSettings.remove(config);
        parent.refresh();
    }

    @Override
    public final String key() {
        // The key is the URL, the same kind of string the URL listener uses as the key when it
        // puts this row in listBinding.
        return getUsername();
    }

}
