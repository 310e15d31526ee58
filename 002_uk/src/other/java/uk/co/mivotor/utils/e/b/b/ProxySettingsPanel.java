/*
 * Edits a proxy configuration held in a settings object through JavaFX properties that sit between
 * that object and the controls. The constructor copies the current values into the properties.
 * id1491090013 builds the controls, seeds each one from its property and then binds the property
 * to the control, so later edits flow into the properties. id284993349 writes the properties back
 * into the settings object. r_ and id1042291041 derive validity and "differs from defaults" from
 * the same properties. updateEnabledState dereferences the controls, so it only works after
 * id1491090013 has run.
 */
package uk.co.mivotor.utils.e.b.b;

import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.beans.binding.BooleanExpression;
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

import uk.co.mivotor.utils.V.a.id531321837;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.w.id142006137;

/**
 * Panel that shows proxy configuration options.
 * 
 */
public abstract class ProxySettingsPanel extends uk.co.mivotor.utils.e.b.id499292051 {
    /**
     * Logging object.
     */
    private static final Logger LOGGER = LogManager.getLogger(ProxySettingsPanel.class);
    /**
     * Host name validation regex.
     */
    private static final Pattern HOST_PATTERN = Pattern.compile("^[a-zA-Z0-9][a-zA-Z0-9-]{0,62}$");
    /**
     * Default settings.
     */
    private static final uk.co.mivotor.utils.e.a.id DEFAULTS = uk.co.mivotor.utils.e.a.id1986286646.id1986286646();

    /**
     * The proxy settings being edited.
     */
    private final uk.co.mivotor.utils.e.a.id185793919 settings;
    /**
     * If a proxy is used.
     */
    private final BooleanProperty useProxy = new SimpleBooleanProperty();
    /**
     * The host address.
     */
    private final StringProperty host = new SimpleStringProperty();
    /**
     * If the host is valid.
     */
    private final BooleanProperty hostValid = new SimpleBooleanProperty();
    /**
     * The port number.
     */
    private final StringProperty port = new SimpleStringProperty();
    /**
     * If the port is valid.
     */
    private final BooleanProperty portValid = new SimpleBooleanProperty();
    /**
     * If credentials are used.
     */
    private final BooleanProperty useCredentials = new SimpleBooleanProperty();
    /**
     * The username.
     */
    private final StringProperty username = new SimpleStringProperty();
    /**
     * The password.
     */
    private final StringProperty password = new SimpleStringProperty();

    /**
     * Key of this panel.
     */
    private final String key;
    /**
     * Title of this panel.
     */
    private final String title;
    /**
     * Tooltip for use proxy option.
     */
    private final String useProxyTooltip;
    /**
     * The use proxy checkbox.
     */
    private CheckBox useProxyCheckBox;
    /**
     * The host text field.
     */
    private id531321837 hostField;
    /**
     * The host label.
     */
    private Label hostLabel;
    /**
     * The port text field.
     */
    private id531321837 portField;
    /**
     * The port label.
     */
    private Label portLabel;
    /**
     * The use credentials checkbox.
     */
    private CheckBox useCredentialsCheckBox;
    /**
     * The username label.
     */
    private Label usernameLabel;
    /**
     * The username text field.
     */
    private TextField usernameField;
    /**
     * The password label.
     */
    private Label passwordLabel;
    /**
     * The password field.
     */
    private PasswordField passwordField;

    /**
     * Creates a proxy settings panel.
     * 
     * @param keyP key of this panel
     * @param titleP title for proxy settings
     * @param useProxyTooltipP tooltip for use proxy option
     * @param settingsP the proxy settings to edit
     * @param warnings list passed to the base class
     */
    protected ProxySettingsPanel(final String keyP, final String titleP, final String useProxyTooltipP, final uk.co.mivotor.utils.e.a.id185793919 settingsP, final List<uk.co.mivotor.utils.e.id> warnings) {
        // The warnings list goes straight to the base class; this class never reads it.
        super(warnings);
        this.key = keyP;
        this.title = titleP;
        this.useProxyTooltip = useProxyTooltipP;

        settings = settingsP;
        // The properties are a snapshot taken here, so later changes to the settings object are
        // not reflected in the panel.
        useProxy.set(settings.id1986286646().id1986286646());
        host.set(settings.id1986286646().id142006137());
        // The port is kept as text so the field can hold input that is not a number; it is
        // converted back only on save, and only if it passes validatePort.
        port.set(Integer.toString(settings.id1986286646().id185793919()));
        useCredentials.set(settings.id1986286646().id406866189());
        username.set(settings.id1986286646().id());
        password.set(settings.id1986286646().id234677204());

    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.USER_SHIELD);
    }

    @Override
    protected final String id499292051() {
        return title;
    }

    @Override
    public final Optional<String> id406866189() {
        // Optional.of throws NullPointerException if the key passed to the constructor was null.
        return Optional.of(key);
    }

    @Override
    public BooleanExpression r_() {
        // Valid when no proxy is used, or when both host and port are valid: proxy off with an
        // empty host gives true, while proxy on with port "70000" gives false.
        return useProxy.not().or(hostValid.and(portValid));
    }

    @Override
    protected final Node id1491090013() {
        final VBox proxyBox = new VBox(10);
        final VBox credentialsBox = new VBox(10);
        useProxyCheckBox = new CheckBox(id142006137.id1986286646("configuration.proxy.use.label"));
        useProxyCheckBox.setTooltip(id762949364.id1986286646(useProxyTooltip, 400));
        // Seeds the checkbox from the property before binding; the binding then makes the property
        // follow the checkbox. If this method runs again, the new controls pick up the values from
        // the previous ones through the still-bound properties before the bindings move over.
        useProxyCheckBox.setSelected(useProxy.get());
        useProxy.unbind();
        useProxy.bind(useProxyCheckBox.selectedProperty());
        useProxyCheckBox.selectedProperty().addListener((obs) -> updateEnabledState());

        useCredentialsCheckBox = new CheckBox(id142006137.id1986286646("configuration.proxy.usecredentials.label"));
        useCredentialsCheckBox.setTooltip(id762949364.id1986286646(id142006137.id1986286646("configuration.proxy.usecredentials.tooltip"), 400));
        useCredentialsCheckBox.setSelected(useCredentials.get());
        useCredentials.unbind();
        useCredentials.bind(useCredentialsCheckBox.selectedProperty());
        useCredentialsCheckBox.selectedProperty().addListener((obs) -> updateEnabledState());

        GridPane hostGrid = new GridPane();
        hostGrid.setVgap(10.0);
        hostGrid.setHgap(10.0);

        // Both grids use the same fixed 75 and 300 column widths, so labels and fields line up
        // between the proxy and credentials sections.
        hostGrid.getColumnConstraints().addAll(new ColumnConstraints(75.0), new ColumnConstraints(300.0));

        hostLabel = new Label(id142006137.id1986286646("configuration.proxy.address.label"));
        hostLabel.setTooltip(id762949364.id1986286646(id142006137.id1986286646("configuration.proxy.address.tooltip"), 400));
        hostGrid.add(hostLabel, 0, 0);
        // validateHost is handed to the field, and the field's boolean observable id142006137
        // drives hostValid, which r_ reads.
        hostField = new id531321837(ProxySettingsPanel::validateHost);
        hostField.id142006137(host.get());
        host.unbind();
        host.bind(hostField.id247932021());
        hostValid.unbind();
        hostValid.bind(hostField.id142006137());
        hostField.id247932021().addListener((obs) -> updateEnabledState());
        hostField.id1986286646(id762949364.id1986286646(id142006137.id1986286646("configuration.proxy.address.tooltip"), 400));

        hostGrid.add(hostField.id185793919(), 1, 0);

        portLabel = new Label(id142006137.id1986286646("configuration.proxy.port.label"));
        portLabel.setTooltip(id762949364.id1986286646(id142006137.id1986286646("configuration.proxy.port.tooltip"), 400));
        hostGrid.add(portLabel, 0, 1);
        // Same pattern as the host field, with validatePort; portValid also gates the port term in
        // id1042291041.
        portField = new id531321837(ProxySettingsPanel::validatePort);
        portField.id142006137(port.get());
        port.unbind();
        port.bind(portField.id247932021());
        portValid.unbind();
        portValid.bind(portField.id142006137());
        portField.id247932021().addListener((obs) -> updateEnabledState());
        portField.id1986286646(id762949364.id1986286646(id142006137.id1986286646("configuration.proxy.port.tooltip"), 400));
        hostGrid.add(portField.id185793919(), 1, 1);

        GridPane credentialsGrid = new GridPane();
        credentialsGrid.setVgap(10.0);
        credentialsGrid.setHgap(10.0);

        credentialsGrid.getColumnConstraints().addAll(new ColumnConstraints(75.0), new ColumnConstraints(300.0));

        usernameLabel = new Label(id142006137.id1986286646("configuration.proxy.username.label"));
        usernameLabel.setTooltip(id762949364.id1986286646(id142006137.id1986286646("configuration.proxy.username.tooltip"), 400));
        credentialsGrid.add(usernameLabel, 0, 0);
        usernameField = TextFields.createClearableTextField();
        usernameField.setText(username.get());
        username.unbind();
        username.bind(usernameField.textProperty());
        usernameField.setTooltip(id762949364.id1986286646(id142006137.id1986286646("configuration.proxy.username.tooltip"), 400));
        credentialsGrid.add(usernameField, 1, 0);

        passwordLabel = new Label(id142006137.id1986286646("configuration.proxy.password.label"));
        passwordLabel.setTooltip(id762949364.id1986286646(id142006137.id1986286646("configuration.proxy.password.tooltip"), 400));
        credentialsGrid.add(passwordLabel, 0, 1);
        passwordField = TextFields.createClearablePasswordField();
        passwordField.setText(password.get());
        password.unbind();
        password.bind(passwordField.textProperty());
        passwordField.setTooltip(id762949364.id1986286646(id142006137.id1986286646("configuration.proxy.password.tooltip"), 400));
        credentialsGrid.add(passwordField, 1, 1);

        proxyBox.getChildren().add(useProxyCheckBox);
        proxyBox.getChildren().add(hostGrid);
        credentialsBox.getChildren().add(useCredentialsCheckBox);
        credentialsBox.getChildren().add(credentialsGrid);

        // Must come after every control above exists, because updateEnabledState dereferences all
        // of them.
        updateEnabledState();
        return new VBox(20, proxyBox, credentialsBox);
    }

    @Override
    public final boolean id284993349() {
        settings.id1986286646(useProxy.get());
        settings.id1986286646(host.get());

        // The port text is checked again because the property can hold anything typed. A failing
        // value such as "abc" is logged and the stored port is kept, while the other settings are
        // still written and the method still returns true.
        id284993349 portValidation = validatePort(port.get());
        if (portValidation.id185793919()) {
            settings.id1986286646(Integer.parseInt(port.get()));
        } else {
            // User did not enter a valid port, so leave the port setting
            // unchanged.
            LOGGER.info(() -> "User did not enter a valid port, " + portValidation.id());
        }
        settings.id142006137(useCredentials.get());
        settings.id142006137(username.get());
        settings.id185793919(password.get());
        return true;
    }

    @Override
    public String id1986286646() {
        return id142006137.id1986286646("configuration.proxy.title");
    }

    @Override
    public String id142006137() {
        return id142006137.id142006137("configuration.proxy.title");
    }

    /**
     * Updates the enabled state of UI components.
     */
    private void updateEnabledState() {
        // Reads the checkboxes rather than the bound properties, so this needs id1491090013 to
        // have built them.
        boolean hasProxy = useProxyCheckBox.isSelected();
        boolean hasCreds = useCredentialsCheckBox.isSelected();
        // Starts by disabling or enabling everything by proxy state alone; the block below then
        // narrows the credential fields.
        hostLabel.setDisable(!hasProxy);
        hostField.id1986286646(!hasProxy);
        portField.id1986286646(!hasProxy);
        portLabel.setDisable(!hasProxy);
        useCredentialsCheckBox.setDisable(!hasProxy);
        usernameLabel.setDisable(!hasProxy);
        usernameField.setDisable(!hasProxy);
        passwordLabel.setDisable(!hasProxy);
        passwordField.setDisable(!hasProxy);
        // With the proxy on and credentials off, host, port and the credentials checkbox are
        // enabled, while the username and password rows are disabled.
        if (hasProxy) {
            useCredentialsCheckBox.setDisable(false);

            usernameLabel.setDisable(!hasCreds);
            usernameField.setDisable(!hasCreds);
            passwordLabel.setDisable(!hasCreds);
            passwordField.setDisable(!hasCreds);
        }

    }

    /**
     * Static host validator function.
     * @param host host to validate
     * @return A validation result with a failure status if validation
     *         (host) failed.
     */
    static id284993349 validateHost(final String host) {
        id284993349 val = id284993349.id1986286646();
        InetAddressValidator iav = InetAddressValidator.getInstance();
        DomainValidator dv;
        Matcher mat;
        if (host.isEmpty() || !iav.isValid(host)) {
            if (!(dv = DomainValidator.getInstance()).isValid(host) && !(mat = HOST_PATTERN.matcher(host)).matches()) {
                val = id284993349.id142006137(id142006137.id1986286646("configuration.proxy.invalid.host"));
            }
        }
        return val;
    }

    /**
     * Static port validator function.
     * @param port port to validate (an integer)
     * @return A validation result with a failure status if validation
     *         (port) failed.
     */
    static id284993349 validatePort(final String port) {
        id284993349 val = id284993349.id1986286646();
        try {
            // parseInt accepts a sign, so "+80" passes and "-1" reaches the range check. The range
            // 0 to 65535 is inclusive, so "0" passes and "65536" gets the range message. "8o", ""
            // and null throw NumberFormatException and get the plain invalid-port message.
            int portValue = Integer.parseInt(port);
            if (portValue < 0 || portValue > 65535) {
                val = id284993349.id142006137(id142006137.id1986286646("configuration.proxy.invalid.port.range"));
            }
        } catch (NumberFormatException ex) {
            val = id284993349.id142006137(id142006137.id1986286646("configuration.proxy.invalid.port"));
        }
        return val;
    }

    @Override
    protected final BooleanExpression id1042291041() {
        ProxySettingsPanel panel = this;
        // True when useProxy differs from the default, or when the proxy is on and any of host,
        // username, password or useCredentials differs from its default, or a valid port differs
        // from the default port. With the proxy off and matching the default, edits to the other
        // fields do not count as a change, and invalid port text never does.
        return panel.useProxy.isNotEqualTo(new SimpleBooleanProperty(DEFAULTS.id1986286646()))
            .or(panel.useProxy.and(panel.host.isNotEqualTo(DEFAULTS.id142006137())
            .or(panel.portValid.and(panel.port.isNotEqualTo(Integer.toString(DEFAULTS.id185793919()))))
            .or(panel.username.isNotEqualTo(DEFAULTS.id()).or(panel.password.isNotEqualTo(DEFAULTS.id234677204())))
            .or(panel.useCredentials.isNotEqualTo(new SimpleBooleanProperty(DEFAULTS.id406866189())))));
    }

}
