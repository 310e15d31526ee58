/*
 * Edits proxy settings: an enable flag, host, port, and an optional user name and password. The
 * constructor copies the stored values into JavaFX properties; createEditor builds the controls,
 * seeds them from those properties and then binds each property to its control, while address and
 * port validity come from the validating text inputs. validProperty and errorCountProperty derive
 * from the enable flag and the two validity flags, and validate writes the properties back into
 * the store. The address and port validity flags stay false until createEditor binds them, and
 * updateEnabledState reads the controls, so it needs createEditor to have run.
 */
package uk.co.mivotor.utils.settings2;

import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.apache.commons.validator.routines.DomainValidator;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.TextFields;

import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.proxy.ProxySettings;
import uk.co.mivotor.utils.settings.proxy.ProxySettingsStore;
import uk.co.mivotor.utils.settings.proxy.ProxySetup;
import uk.co.mivotor.utils.settings.ConfigPanel;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.ValidationResult;

public abstract class ProxySettingsPane extends ConfigPanel {
    private static final Logger logger = LogManager.getLogger(ProxySettingsPane.class);

    /**
     * Matches one name label of 1 to 63 characters starting with a letter or digit, followed by
     * letters, digits or hyphens, with no dots: "proxy-1" matches, while "-proxy" and
     * "proxy.local" do not.
     */
    private static final Pattern HOST_PATTERN = Pattern.compile(
            "^[a-zA-Z0-9][a-zA-Z0-9-]{0,62}$");  // A valid hostname

    /**
     * Read once when the class loads; updateMessage compares the current values with it.
     */
    private static final ProxySettings DEFAULTS = ProxySetup.getSystemSettings();

    private final ProxySettingsStore settings;
    private final BooleanProperty useProxy = new SimpleBooleanProperty();
    private final StringProperty address = new SimpleStringProperty();
    private final BooleanProperty addressValid = new SimpleBooleanProperty();
    private final StringProperty port = new SimpleStringProperty();
    private final BooleanProperty portValid = new SimpleBooleanProperty();
    private final BooleanProperty useCredentials = new SimpleBooleanProperty();
    private final StringProperty username = new SimpleStringProperty();
    private final StringProperty password = new SimpleStringProperty();
    private final String helpTopic;
    private final String settingsKey;
    private final String tooltipKey;

    // UI components updated whenever necessary

    private CheckBox enableCheckBox;
    private ClearableTextInput addressField;
    private Label addressLabel;
    private ClearableTextInput portField;
    private Label portLabel;
    private CheckBox credentialsCheckBox;
    private Label usernameLabel;
    private TextField usernameField;
    private Label passwordLabel;
    private PasswordField passwordField;

    protected ProxySettingsPane(String helpTopic, String settingsKey, String tooltipKey, ProxySettingsStore settings,
            List<ConfigEntry> entries) {
        super(entries);
        this.helpTopic = helpTopic;
        this.settingsKey = settingsKey;
        this.tooltipKey = tooltipKey;
        this.settings = settings;

        useProxy.set(settings.getSettings().isEnabled());
        address.set(settings.getSettings().getHost());
        // The port is kept as text so the field can hold input that is not yet a valid number.
        port.set(Integer.toString(settings.getSettings().getPort()));
        useCredentials.set(settings.getSettings().isUseCredentials());
        username.set(settings.getSettings().getUser());
        password.set(settings.getSettings().getPassword());
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.USER_SHIELD);
    }

    @Override
    protected final String getTitle() {
        return settingsKey;
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.of(helpTopic);
    }

    @Override
    public BooleanExpression validProperty() {
        // A disabled proxy is valid whatever the fields hold; an enabled one needs both the
        // address and the port to be valid.
        return useProxy.not().or(addressValid.and(portValid));
    }

    @Override
    public IntegerExpression errorCountProperty() {
        // Recomputed whenever one of the three flags changes, giving a count from 0 to 2.
        return Bindings.createIntegerBinding(this::countErrors, useProxy, addressValid, portValid);
    }

    @Override
    protected Node createEditor() {
        final VBox connectionBox = new VBox(10d);
        final VBox authenticationBox = new VBox(10d);

        // -- 1. Connection section

        // - Enable
        enableCheckBox = new CheckBox(UiStrings.translate("configuration.proxy.use.label"));
        enableCheckBox.setTooltip(ControlFactory.tooltip(tooltipKey));
        // The checkbox is set from the stored value before the property is bound to it; binding
        // first would replace the stored value with the new checkbox's unselected state.
        enableCheckBox.setSelected(useProxy.get());
        // Unbind before binding so that calling createEditor again rebinds the properties to the
        // new controls instead of failing on an existing binding.
        useProxy.unbind();
        useProxy.bind(enableCheckBox.selectedProperty());
        // Each toggle re-runs updateEnabledState so the dependent fields follow the checkbox.
        enableCheckBox.selectedProperty().addListener(obs -> updateEnabledState());

        // - Static settings
        final GridPane connectionSettings = new GridPane();
        connectionSettings.setVgap(10d);
        connectionSettings.setHgap(10d);
        connectionSettings.getColumnConstraints().addAll(
                new ColumnConstraints(),
                new ColumnConstraints(300d));

        // Address
        addressLabel = new Label(UiStrings.translate("configuration.proxy.address.label"));
        addressLabel.setTooltip(ControlFactory.tooltip(UiStrings.translate("configuration.proxy.address.tooltip")));
        connectionSettings.add(addressLabel, 0, 0);

        // The validator runs on the field text and its result feeds validProperty, which
        // addressValid is bound to below.
        addressField = new ClearableTextInput(ProxySettingsPane::validateHost);
        // As with the checkbox, the field is filled before address is bound to its text, so the
        // stored host is not lost.
        addressField.setText(address.get());
        address.unbind();
        address.bind(addressField.textProperty());
        addressValid.unbind();
        addressValid.bind(addressField.validProperty());
        addressField.textProperty().addListener(obs -> updateEnabledState());
        addressField.setTooltip(ControlFactory.tooltip(UiStrings.translate("configuration.proxy.address.tooltip")));
        connectionSettings.add(addressField.updateEnabled(), 1, 0);

        // Port
        portLabel = new Label(UiStrings.translate("configuration.proxy.port.label"));
        portLabel.setTooltip(ControlFactory.tooltip(UiStrings.translate("configuration.proxy.port.tooltip")));
        connectionSettings.add(portLabel, 0, 1);

        // Same pattern as the address field, with validatePort deciding validity.
        portField = new ClearableTextInput(ProxySettingsPane::validatePort);
        portField.setText(port.get());
        port.unbind();
        port.bind(portField.textProperty());
        portValid.unbind();
        portValid.bind(portField.validProperty());
        portField.textProperty().addListener(obs -> updateEnabledState());
        portField.setTooltip(ControlFactory.tooltip(UiStrings.translate("configuration.proxy.port.tooltip")));
        connectionSettings.add(portField.updateEnabled(), 1, 1);

        // -- 2. Authentication section

        // - Use credentials
        credentialsCheckBox = new CheckBox(UiStrings.translate("configuration.proxy.usecredentials.label"));
        credentialsCheckBox.setTooltip(ControlFactory.tooltip(UiStrings.translate(
                "configuration.proxy.usecredentials.tooltip")));
        credentialsCheckBox.setSelected(useCredentials.get());
        useCredentials.unbind();
        useCredentials.bind(credentialsCheckBox.selectedProperty());
        credentialsCheckBox.selectedProperty().addListener(obs -> updateEnabledState());

        // - Static credentials
        final GridPane credentialsSettings = new GridPane();
        credentialsSettings.setVgap(10d);
        credentialsSettings.setHgap(10d);
        credentialsSettings.getColumnConstraints().addAll(
                new ColumnConstraints(),
                new ColumnConstraints(300d));

        // Username
        usernameLabel = new Label(UiStrings.translate("configuration.proxy.username.label"));
        usernameLabel.setTooltip(ControlFactory.tooltip(UiStrings.translate("configuration.proxy.username.tooltip")));
        credentialsSettings.add(usernameLabel, 0, 0);

        // The user name and password fields have no validator, so they never affect validity or
        // the error count.
        usernameField = TextFields.createClearableTextField();
        usernameField.setText(username.get());
        username.unbind();
        username.bind(usernameField.textProperty());
        usernameField.setTooltip(ControlFactory.tooltip(UiStrings.translate("configuration.proxy.username.tooltip")));
        credentialsSettings.add(usernameField, 1, 0);

        // Password
        passwordLabel = new Label(UiStrings.translate("configuration.proxy.password.label"));
        passwordLabel.setTooltip(ControlFactory.tooltip(UiStrings.translate("configuration.proxy.password.tooltip")));
        credentialsSettings.add(passwordLabel, 0, 1);

        passwordField = TextFields.createClearablePasswordField();
        passwordField.setText(password.get());
        password.unbind();
        password.bind(passwordField.textProperty());
        passwordField.setTooltip(ControlFactory.tooltip(UiStrings.translate("configuration.proxy.password.tooltip")));
        credentialsSettings.add(passwordField, 1, 1);

        // Add nodes to boxes
        connectionBox.getChildren().add(enableCheckBox);
        connectionBox.getChildren().add(connectionSettings);
        authenticationBox.getChildren().add(credentialsCheckBox);
        authenticationBox.getChildren().add(credentialsSettings);

        // Runs once all controls exist, so the first disabled state matches the seeded values.
        updateEnabledState();
        return new VBox(20d, connectionBox, authenticationBox);
    }

    /**
     * True when the values differ from the system defaults: the enable flag differs, or the proxy
     * is on and the host, user, password or credentials flag differs, or the port differs while it
     * is valid, so a half-typed or out-of-range port does not count. E.g. with a disabled default,
     * ticking the checkbox alone makes it true; with the proxy off and matching the default, edits
     * to the other fields leave it false.
     */
    protected BooleanBinding updateMessage() {
        // The default enable flag is wrapped in a property because isNotEqualTo on a boolean
        // expression takes an observable value.
        return useProxy.isNotEqualTo(new SimpleBooleanProperty(DEFAULTS.isEnabled()))
                .or(
                        useProxy.and(
                                address.isNotEqualTo(DEFAULTS.getHost())
                                        .or(portValid.and(
                                                port.isNotEqualTo(Integer.toString(DEFAULTS.getPort()))
                                        ))
                                        .or(username.isNotEqualTo(DEFAULTS.getUser())
                                                .or(password.isNotEqualTo(DEFAULTS.getPassword())))
                                        .or(useCredentials.isNotEqualTo(new SimpleBooleanProperty(
                                                DEFAULTS.isUseCredentials()))))
                );
    }

    @Override
    public boolean validate() {
        // All values are written even when the proxy is disabled, and the method returns true
        // whatever the fields hold.
        settings.setEnabled(useProxy.get());
        settings.setAddress(address.get());

        // This local shadows the portValid field and rechecks the current text, so an invalid port
        // leaves the store's previous port in place and is only logged.
        final ValidationResult portValid = validatePort(port.get());
        if (portValid.isValid()) {
            settings.setPort(Integer.parseInt(port.get()));
        } else {
            logger.info(() -> "User did not enter a valid port, " + portValid.getMessage());
        }

        settings.setUseCredentials(useCredentials.get());
        settings.setUser(username.get());
        settings.setPassword(password.get());
        return true;
    }

    @Override
    public String getLocalizedName() {
        return UiStrings.translate("configuration.proxy.title");
    }

    @Override
    public String getDevName() {
        return UiStrings.translateEnglish("configuration.proxy.title");
    }

    private int countErrors() {
        int count = 0;
        // Invalid fields count only while the proxy is enabled, e.g. enabled with a bad host and
        // an empty port gives 2, disabled gives 0.
        if (useProxy.get()) {
            if (!addressValid.get()) {
                ++count;
            }
            if (!portValid.get()) {
                ++count;
            }
        }
        return count;
    }

    private void updateEnabledState() {
        // Reads the controls rather than the bound properties, so it must only run after
        // createEditor has created them.
        final boolean useProxy = enableCheckBox.isSelected();
        final boolean useCredentials = credentialsCheckBox.isSelected();

        // Everything is first disabled together with the proxy flag; the block below then relaxes
        // the credential fields when the proxy is on.
        final boolean disable = !useProxy;
        addressLabel.setDisable(disable);
        addressField.setDisable(disable);
        portField.setDisable(disable);
        portLabel.setDisable(disable);
        credentialsCheckBox.setDisable(disable);
        usernameLabel.setDisable(disable);
        usernameField.setDisable(disable);
        passwordLabel.setDisable(disable);
        passwordField.setDisable(disable);

        if (!disable) {
            // Proxy is enabled; the username/password fields depend on the credentials checkbox
            credentialsCheckBox.setDisable(false);
            // E.g. proxy on and credentials off leaves the checkbox usable but greys out both user
            // name and password.
            usernameLabel.setDisable(!useCredentials);
            usernameField.setDisable(!useCredentials);
            passwordLabel.setDisable(!useCredentials);
            passwordField.setDisable(!useCredentials);
        }
    }

    /**
     * A host passes if it is an IP address, else a domain name accepted by DomainValidator, else a
     * single label matching HOST_PATTERN; only failing all three gives the invalid host message.
     * An empty string skips the address check and fails the other two, so it is invalid.
     */
    static ValidationResult validateHost(String host) {
        ValidationResult result = ValidationResult.valid();
        final InetAddressValidator addressValidator = InetAddressValidator.getInstance();
        if ((host.isEmpty() || !addressValidator.isValid(host))) {
            DomainValidator domainValidator = DomainValidator.getInstance();
            if (!domainValidator.isValid(host)) {
                Matcher hostMatcher = HOST_PATTERN.matcher(host);
                if (!hostMatcher.matches()) {
                    result = ValidationResult.invalid(UiStrings.translate("configuration.proxy.invalid.host"));
                }
            }
        }
        return result;
    }

    /**
     * Accepts whole numbers from 0 to 65535 inclusive: "8080" passes, "70000" and "-1" get the
     * range message, and "" or "abc" fail to parse and get the invalid port message.
     */
    static ValidationResult validatePort(final String value) {
        ValidationResult result = ValidationResult.valid();
        try {
            int port = Integer.parseInt(value);
            if (port < 0 || port > 65535) {
                result = ValidationResult.invalid(UiStrings.translate("configuration.proxy.invalid.port.range"));
            }
        } catch (NumberFormatException e) {
            result = ValidationResult.invalid(UiStrings.translate("configuration.proxy.invalid.port"));
        }
        return result;
    }

    /**
     * Supplies the defaults-difference binding from updateMessage, not the field validity used by
     * validProperty.
     */
    @Override
    protected BooleanExpression createValidProperty() {
        return updateMessage();
    }
}
