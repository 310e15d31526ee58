package uk.co.mivotor.seospider.ui.crawl_config.auth;

import javafx.geometry.HPos;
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

import seo.spider.config.ExtractionConfigStatus;
import seo.spider.config.StandardsAuthData;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;

import uk.co.mivotor.ui.ComponentIds;

import uk.co.mivotor.utils.duplicates.KeyedItem;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.ui.controls.Controls;

/**
 * Represents a single row within the standards auth list - URL, username and password
 */
final class AuthStandardRow implements CustomItem, KeyedItem<String> {
    /** The URL of the row */
    private final TextField urlField;

    /** The username of the row */
    private final TextField usernameField;

    /** The password of the row */
    private final PasswordField passwordField;

    /** Validation status of the row */
    private final ValidationIndicator statusIcon;

    /** Remove the row */
    private final Button deleteButton;

    /** URL label */
    private final Label urlLabel;

    /** Username label */
    private final Label usernameLabel;

    /** Password label */
    private final Label passwordLabel;

    /** The standard auth data associated with the current row */
    private final StandardsAuthData entry;

    /** The index associated with the current position in the list view */
    private final int rowIndex;

    /** The associated parent pane */
    private AuthStandardsPane owner;

    /** Does the URL match another URL in the standards auth list */
    boolean duplicate;

    /**
     * @param parentPane the parent container of the current row
     * @param index the index of the row
     * @param data the auth data to use
     */
    AuthStandardRow(AuthStandardsPane parentPane, int index, StandardsAuthData data) {
        // The owner must already have its duplicate tracker and change callback set, because the
        // URL listener uses both on every edit.
        owner = parentPane;
        duplicate = false;
        rowIndex = index;
        entry = data;

        urlLabel = new Label(Messages.get("authentication.standards.url.label"));
        usernameLabel = new Label(Messages.get("authentication.standards.username.label"));
        passwordLabel = new Label(Messages.get("authentication.standards.password.label"));
        statusIcon = ValidationIndicator.createValid();
        statusIcon.getNode().setId(ComponentIds.standardsAuthValidationStatus(index));

        /* Handle the URL field */
        urlField = TextFields.createClearableTextField();
        // Set before the listener is added, so loading a stored value does not report a change or
        // touch the tracker.
        urlField.setText(data.getUrl());
        urlField.setPromptText(Messages.get("authentication.standards.url.prompt"));
        urlField.setTooltip(Controls.createTooltip(Messages.get("authentication.standards.url.tooltip"), 400));

        // Order matters: the entry is updated first so the tracker and validation read the new
        // URL, and the tracker gets the old value so it can move this row from the old key to the
        // new one.
        urlField.textProperty().addListener((obs, oldVal, newVal) -> {
            entry.setUrl(newVal);
            owner.rowBinder.update(oldVal, this);
            updateValidation();
            owner.onChange.call();
        });
        urlField.setId(ComponentIds.standardsAuthUrlField(index));
        // Runs after the initial setText, which fires the listener only if the text changes; this
        // makes sure the icon matches the loaded URL even when it is empty.
        updateValidation();

        usernameField = TextFields.createClearableTextField();
        usernameField.setText(data.getUserName());
        usernameField.setPromptText(Messages.get("authentication.standards.username.prompt"));

        usernameField.textProperty().addListener((obs, oldVal, newVal) -> {
            entry.setUserName(newVal);
            owner.onChange.call();
        });
        usernameField.setId(ComponentIds.standardsAuthUsernameField(index));

        passwordField = TextFields.createClearablePasswordField();
        passwordField.setText(data.getPassword());
        passwordField.setPromptText(Messages.get("authentication.standards.password.prompt"));

        passwordField.textProperty().addListener((obs, oldVal, newVal) -> {
            entry.setPassword(newVal);
            owner.onChange.call();
        });
        passwordField.setId(ComponentIds.standardsAuthPasswordField(index));

        deleteButton = new ButtonBuilder()
                .withGraphic(FontAwesomeGlyphs.glyph(FontAwesome.Glyph.TRASH_ALT))
                .withAction(this::deleteSelf)
                .withStyleId(ComponentIds.standardsAuthRemoveButton(index))
                .build();
    }

    /**
     * Representation for a single row within the authentication list
     *
     * @return the auth data as a node
     */
    @Override
    public final Node getNode() {
        // A new grid is built on each call, and the same controls are re-parented into it.
        var rowPane = new GridPane();

        rowPane.setHgap(10);
        rowPane.setVgap(5);
        rowPane.setPadding(new Insets(5, 0, 5, 0));

        /* Build the row layout */
        GridPane.setHgrow(urlField, Priority.ALWAYS);
        GridPane.setHgrow(usernameField, Priority.ALWAYS);
        GridPane.setHgrow(passwordField, Priority.ALWAYS);

        GridPane.setHalignment(statusIcon.getNode(), HPos.CENTER);

        GridPane.setConstraints(urlLabel, 0, 0);
        // The URL spans columns 1 to 3, so it lines up with the username and password fields below
        // it.
        GridPane.setConstraints(urlField, 1, 0, 3, 1);
        GridPane.setConstraints(usernameLabel, 0, 1);
        GridPane.setConstraints(usernameField, 1, 1);
        GridPane.setConstraints(passwordLabel, 2, 1);
        GridPane.setConstraints(passwordField, 3, 1);
        GridPane.setConstraints(statusIcon.getNode(), 4, 0);
        GridPane.setConstraints(deleteButton, 4, 1);

        rowPane.getChildren().addAll(urlLabel, urlField, usernameLabel, usernameField, passwordLabel,
                passwordField, statusIcon.getNode(), deleteButton);

        return rowPane;
    }

    public final String getUrl() {
        return entry.getUrl();
    }

    /** Remove the current auth entry from the standard auth list */
    private void deleteSelf() {
        // Removes the stored entry, then rebuilds every row so indices and duplicate flags are
        // recomputed.
        owner.authStandards.removeEntry(entry);
        owner.refresh();
    }

    /**
     * Validate the URL value.
     * This is completed separately on row refresh and textbox changes
     */
    final void updateValidation() {
        // A blank URL is reported before a duplicate, so an empty duplicate shows only the missing
        // message.
        var status = validate();

        if (validate().isValid()) {
            statusIcon.showValid();
            return;
        }

        statusIcon.showError(status.getReason());
    }

    /**
     * Handle validation logic for URL values
     *
     * @return the new extraction status
     */
    private ExtractionConfigStatus validate() {
        var status = ExtractionConfigStatus.ofValid();
        /* Checks to perform on URLs
         * Must not be blank
         * Must not be a duplicate
         */
        if (entry.getUrl().isBlank()) {
            // isBlank also treats whitespace-only URLs as missing; a null URL would throw here.
            status = ExtractionConfigStatus.ofInvalid(Messages.get("authentication.standards.url.missing"));
        } else if (duplicate) {
            status = ExtractionConfigStatus.ofInvalid(Messages.get("authentication.standards.url.duplicate"));
        }

        return status;
    }
}
