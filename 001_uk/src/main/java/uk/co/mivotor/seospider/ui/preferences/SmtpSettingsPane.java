/*
 * Provides the custom SMTP delivery method: a radio button plus a grid of username, password,
 * host, port and encryption controls. The constructor copies the stored EmailNotificationConfig
 * values into JavaFX properties and then links each control to its property, so the properties
 * track the current edits. saveTo writes these properties back to the config, and sendTestEmail
 * builds an SMTP notifier from them. Username and host validity come from their inputs' validators
 * and, together with a non-empty password, decide whether the method is enabled and testable.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;
import java.util.Set;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.GridPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmailNotificationConfig;

import uk.co.mivotor.seospider.email.EmailAddresses;
import uk.co.mivotor.seospider.email.EmailDeliveryMode;
import uk.co.mivotor.seospider.email.EmailEncryption;
import uk.co.mivotor.seospider.email.EmailNotifier;
import uk.co.mivotor.seospider.email.EmailSenderFactory2;
import uk.co.mivotor.seospider.email.SmtpProperties;
import uk.co.mivotor.seospider.email.SmtpSettings;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Implementation for Custom SMTP account used for email notifications.
 */
class SmtpSettingsPane implements EmailMethod {

    private static final Logger LOG = LogManager.getLogger(SmtpSettingsPane.class);

    /**
     * These are bound bidirectionally to their text inputs, so edits flow both ways.
     */
    private final SimpleStringProperty username = new SimpleStringProperty(),
            password = new SimpleStringProperty(),
            host = new SimpleStringProperty();
    /**
     * Updated by the port spinner's listener rather than by a binding; the spinner only allows 1
     * to 65535.
     */
    private final SimpleIntegerProperty port = new SimpleIntegerProperty();
    /**
     * Bound to the dropdown's value after its initial selection is made, so it cannot be set
     * directly afterwards.
     */
    private final SimpleObjectProperty<EmailEncryption> encryption = new SimpleObjectProperty<>();
    /**
     * These start as true and are then bound to the inputs' valid properties; they feed
     * testAvailableProperty.
     */
    private final SimpleBooleanProperty usernameValid = new SimpleBooleanProperty(true),
            hostValid = new SimpleBooleanProperty(true);
    private final RadioButton smtpRadio;
    private final Node grid;

    SmtpSettingsPane(final EmailNotificationConfig config) {
        // The properties are seeded before any control exists, so each control takes its initial
        // value from them.
        username.set(config.getSmtpUsername());
        password.set(config.getSmtpPassword());
        host.set(config.getSmtpHost());
        port.set(config.getSmtpPort());
        encryption.set(config.getSmtpEncryption());
        smtpRadio = new RadioButton(translate("system.configuration.notifications.email.use_custom_smtp"));
        smtpRadio.setId("notifications_email_smtp_radio");

        // Build SMTP settings controls.
        final Label usernameLabel = new Label(translate("system.configuration.notifications.accounts.email.smtp_username")),
                passwordLabel = new Label(translate("system.configuration.notifications.accounts.email.smtp_password")),
                hostLabel = new Label(translate("system.configuration.notifications.accounts.email.smtp_host")),
                portLabel = new Label(translate("system.configuration.notifications.accounts.email.smtp_port")),
                encryptionLabel = new Label(translate("system.configuration.notifications.accounts.email.smtp_encryption"));

        // The validator rejects blank text and otherwise defers to the email address check.
        final var usernameInput = new ClearableTextInput(SmtpSettingsPane::validateUsername);
        usernameInput.setInputId("notifications_email_smtp_username");
        // bindBidirectional copies the property's current value into the field, so the stored
        // username shows first.
        usernameInput.textProperty().bindBidirectional(username);
        usernameValid.bind(usernameInput.validProperty());
        usernameInput.getTextField().setPrefWidth(300);

        final var passwordInput = new PasswordField();
        passwordInput.setId("notifications_email_smtp_password");
        passwordInput.textProperty().bindBidirectional(password);
        passwordInput.setPrefWidth(300);

        final var hostInput = new ClearableTextInput(SmtpSettingsPane::validateHost);
        hostInput.setInputId("notifications_email_smtp_host");
        hostInput.textProperty().bindBidirectional(host);
        hostValid.bind(hostInput.validProperty());
        hostInput.getTextField().setPrefWidth(300);

        // setInitial starts the spinner at the stored port, and the listener copies each new value
        // into port.
        final var portSpinner = new IntegerSpinnerBuilder()
                .setMin(1)
                .setMax(65535)
                .setKey(translate("system.configuration.notifications.accounts.email.smtp_port"))
                .setInitial(port.get())
                .setListener((ov, o, n) -> port.set(n))
                .build().getSpinner();
        // This removes every style class on the spinner, including its default one.
        portSpinner.getStyleClass().clear();
        portSpinner.setPrefWidth(75.0);

        final var encryptionDropdown = new DropDown<>(List.of(EmailEncryption.values()));
        // Selecting the stored value before the bind keeps encryption from taking whatever the
        // dropdown held.
        encryptionDropdown.setSelectedItem(encryption.get());
        encryption.bind(encryptionDropdown.valueProperty());

        // Column 0 holds the labels and column 1 the inputs; column 2 holds the node from
        // refreshEnabled for the username and host inputs only.
        final GridPane gridPane = ControlFactory.gridPane();
        gridPane.add(usernameLabel, 0, 0);
        gridPane.add(passwordLabel, 0, 1);
        gridPane.add(hostLabel, 0, 2);
        gridPane.add(portLabel, 0, 3);
        gridPane.add(encryptionLabel, 0, 4);
        gridPane.add(usernameInput.getTextField(), 1, 0);
        gridPane.add(usernameInput.refreshEnabled(), 2, 0);
        gridPane.add(passwordInput, 1, 1);
        gridPane.add(hostInput.getTextField(), 1, 2);
        gridPane.add(hostInput.refreshEnabled(), 2, 2);
        gridPane.add(portSpinner, 1, 3);
        gridPane.add(encryptionDropdown.getNode(), 1, 4);
        grid = gridPane;
    }

    @Override
    public final EmailDeliveryMode getMethod() {
        return EmailDeliveryMode.SMTP;
    }

    @Override
    public final RadioButton getRadio() {
        return smtpRadio;
    }

    @Override
    public final Node getContent() {
        return grid;
    }

    @Override
    public BooleanExpression enabledProperty() {
        // Enabled exactly when a test email could be sent.
        return testAvailableProperty();
    }

    @Override
    public BooleanExpression testAvailableProperty() {
        // For example, a valid username and host with an empty password gives false, and typing
        // any password makes it true; a blank username or host fails validation and also gives
        // false.
        return usernameValid.and(hostValid).and(password.isNotEmpty());
    }

    @Override
    public final void saveTo(final EmailNotificationConfig config) {
        // All five values are copied as they stand, including the password as typed.
        config.setSmtpUsername(username.get());
        config.setSmtpPassword(password.get());
        config.setSmtpHost(host.get());
        config.setSmtpPort(port.get());
        config.setSmtpEncryption(encryption.get());
    }

    @Override
    public final EmailNotifier sendTestEmail() {
        // Logs the host, port and encryption but not the username or password; name() needs a
        // non-null encryption.
        LOG.info("Sending custom SMTP test email - host: {}, port: {}, encryption: {}",
                host.get(), port.get(), encryption.get().name());
        // The second argument is a one-element set holding the username, and the last
        // SmtpProperties argument is null.
        return EmailSenderFactory2.createSmtpSender(
                new SmtpSettings(username.get(), password.get(),
                        SmtpProperties.build(host.get(), port.getValue(), encryption.get(), null)),
                Set.of(username.get()));
    }

    private static ValidationResult validateUsername(final String newValue) {
        // Empty or whitespace-only input gets the translated required message; anything else goes
        // to the address check.
        if (newValue.isBlank()) {
            return ValidationResult.invalid(translate("system.configuration.notifications.accounts.email.smtp_username.required"));
        }

        return EmailAddresses.validateAddress(newValue);
    }

    private static ValidationResult validateHost(final String newValue) {
        // Only blankness is checked, so any non-blank host string passes.
        if (newValue.isBlank()) {
            return ValidationResult.invalid(translate("system.configuration.notifications.accounts.email.smtp_host.required"));
        }

        return ValidationResult.valid();
    }
}
