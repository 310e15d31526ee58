/*
 * Builds a JavaFX settings page that edits a proxy on/off flag, host, port and optional username
 * and password, backed by a ProxyConfig. The constructor copies the config into observable
 * properties, createContent binds each property to its control, and validate copies the properties
 * back into the config. validProperty and countProperty report field validity only while the proxy
 * is on. restartRequiredProperty compares the edited values with a system proxy snapshot taken
 * when the class loads. createContent must run before updateDisabledState, since that method reads
 * every control it creates.
 */
package uk.co.mivotor.utils.f.b.b;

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
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.commons.validator.routines.DomainValidator;
import org.apache.commons.validator.routines.InetAddressValidator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.TextFields;

import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.b.ClearableTextField;
import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.x.Messages;

/**
 * Abstract configuration pane for proxy settings.
 */
public abstract class ProxyPane extends uk.co.mivotor.utils.f.b.ConfigurationPage
{

    private static final Logger LOGGER = LogManager.getLogger(ProxyPane.class);

    /**
     * Matches a single host label of 1 to 63 characters: a letter or digit, then up to 62 letters,
     * digits or hyphens. For example "proxy-01" matches, but "proxy.local" does not, because dots
     * are excluded.
     */
    private static final Pattern HOST_PATTERN = Pattern.compile("^[a-zA-Z0-9][a-zA-Z0-9-]{0,62}$");

    /**
     * Read once when the class initialises. The dirty and port-changed bindings compare against
     * this snapshot, not against the settings passed to the constructor.
     */
    private static final uk.co.mivotor.utils.f.a.ProxySettings DEFAULT_SETTINGS = uk.co.mivotor.utils.f.a.SystemProxy.current();

    /**
     * Supplies the starting values in the constructor and receives the edited values in validate.
     */
    private final uk.co.mivotor.utils.f.a.ProxyConfig settings;

    /**
     * Each of these properties holds the constructor's values until createContent binds it to a
     * control. From then on it follows that control and cannot be set directly.
     */
    private final BooleanProperty enabled = new SimpleBooleanProperty();

    private final StringProperty address = new SimpleStringProperty();

    /**
     * Stays false until createAddressPane binds it to the address field. Before content is built,
     * validProperty is therefore false whenever enabled is true.
     */
    private final BooleanProperty addressValid = new SimpleBooleanProperty();

    private final StringProperty port = new SimpleStringProperty();

    private final BooleanProperty portValid = new SimpleBooleanProperty();

    private final BooleanProperty useCredentials = new SimpleBooleanProperty();

    private final StringProperty username = new SimpleStringProperty();

    private final StringProperty password = new SimpleStringProperty();

    private final String titleKey;

    private final String summary;

    private final String enabledTooltip;

    private CheckBox enabledCheckBox;

    private ClearableTextField addressField;

    private Label addressLabel;

    private ClearableTextField portField;

    private Label portLabel;

    private CheckBox credentialsCheckBox;

    private Label usernameLabel;

    private TextField usernameField;

    private Label passwordLabel;

    private PasswordField passwordField;

    /**
     * Construct a new ProxyPane with the specified parameters.
     * @param titleKey  The title text.
     * @param summary   The string to display as the panel summary.
     * @param enabledTooltip  The tooltip text for the "use config" checkbox.
     * @param settings    The current proxy configuration settings.
     * @param children    The child panes, if any.
     */
    protected ProxyPane(final String titleKey,
                        final String summary,
                        final String enabledTooltip,
                        final uk.co.mivotor.utils.f.a.ProxyConfig settings,
                        final List<uk.co.mivotor.utils.f.LockableSetting> children)
    {
        super(children);
        this.titleKey = titleKey;
        this.summary = summary;
        this.enabledTooltip = enabledTooltip;
        this.settings = settings;

        // Initialise the properties to the current values
        enabled.set(this.settings.getSettings().isEnabled());
        address.set(this.settings.getSettings().getHost());
        // The port is held as decimal text so it can be bound to a text field; for example 8080
        // becomes "8080".
        port.set(Integer.toString(this.settings.getSettings().getPort()));
        useCredentials.set(this.settings.getSettings().isUseCredentials());
        username.set(this.settings.getSettings().getUser());
        password.set(this.settings.getSettings().getPassword());
    }

    @Override
    public final Node getHeaderGraphic()
    {
        return uk.co.mivotor.utils.W.e.Glyphs.glyph(uk.co.mivotor.utils.W.e.Icon.USER_SHIELD);
    }

    @Override
    protected final String summaryText()
    {
        return this.summary;
    }

    @Override
    public final Optional<String> getGuideKey()
    {
        return Optional.of(this.titleKey);
    }

    @Override
    public BooleanExpression validProperty()
    {
        // If the proxy is enabled then the fields must be valid, otherwise no proxy is being used
        return enabled.not().or(addressValid.and(portValid));
    }

    @Override
    public IntegerExpression countProperty()
    {
        // Recomputed whenever enabled or either validity flag changes, so the count always lies
        // between 0 and 2.
        return Bindings.createIntegerBinding(ProxyPane.this::invalidFieldCount, enabled, addressValid, portValid);
    }

    @Override
    protected final Node createContent()
    {
        // Both checkboxes and both grids must exist before updateDisabledState runs at the end,
        // because it dereferences every label and field. Called any earlier, it would throw
        // NullPointerException.
        final VBox proxyPane = new VBox(10);
        final VBox credsPane = new VBox(10);
        enabledCheckBox = createEnabledCheckBox();
        credentialsCheckBox = createCredentialsCheckBox();
        final Pane address = createAddressPane();
        final Pane credentials = createCredentialsPane();
        proxyPane.getChildren().add(enabledCheckBox);
        proxyPane.getChildren().add(address);
        credsPane.getChildren().add(credentialsCheckBox);
        credsPane.getChildren().add(credentials);

        updateDisabledState();
        return new VBox(20, proxyPane, credsPane);
    }

    /**
     * Compute the dirty state of this configuration pane.
     * @return The computed dirty state of this configuration pane.
     */
    private BooleanBinding computeDirty()
    {
        // The boolean defaults are wrapped in properties because BooleanExpression.isNotEqualTo
        // only accepts an observable boolean. When the proxy is off, changes to the host, port or
        // credentials do not make the page dirty; only a change to the on/off flag does.
        return enabled.isNotEqualTo(new SimpleBooleanProperty(DEFAULT_SETTINGS.isEnabled()))
                .or(enabled.and(address.isNotEqualTo(DEFAULT_SETTINGS.getHost())
                        .or(portChanged())
                        .or(credentialsChanged())
                        .or(useCredentials.isNotEqualTo(new SimpleBooleanProperty(DEFAULT_SETTINGS.isUseCredentials())))));
    }

    @Override
    public final boolean validate()
    {
        // Every property is written back regardless of field validity, and the method always
        // returns true. The port is the exception: applyPort only writes it when it parses.
        settings.setEnabled(enabled.get());
        settings.setAddress(address.get());
        applyPort();
        settings.setUseCredentials(useCredentials.get());
        settings.setUser(username.get());
        settings.setPassword(password.get());
        return true;
    }

    @Override
    public String getKey()
    {
        // The key uses the localised title, while getLabel below uses the English form of the same
        // message.
        return Messages.getString("configuration.proxy.title");
    }

    @Override
    public String getLabel()
    {
        return Messages.getEnglishString("configuration.proxy.title");
    }

    private int invalidFieldCount()
    {
        // Mirrors validProperty as a count. For example, with the proxy on, an invalid host and a
        // valid port, it returns 1.
        int errorCount = 0;
        if (enabled.get()) {
            if (!addressValid.get()) {
                errorCount++;
            }
            if (!portValid.get()) {
                errorCount++;
            }
        }
        return errorCount;
    }

    /**
     * Create the enabled checkbox.
     * @return The enabled checkbox.
     */
    private CheckBox createEnabledCheckBox()
    {
        final CheckBox checkBox = new CheckBox(Messages.getString("configuration.proxy.use.label"));
        checkBox.setTooltip(FormControls.defaultTooltip(enabledTooltip));
        // The current value is pushed into the checkbox before binding. Binding first would
        // immediately overwrite the property with the new checkbox's unticked state.
        checkBox.setSelected(enabled.get());
        // Unbinding first detaches the property from any checkbox made by an earlier createContent
        // call before it follows the new one.
        enabled.unbind();
        enabled.bind(checkBox.selectedProperty());
        // Toggling the box re-runs updateDisabledState, so the address and credential controls
        // grey out or return.
        checkBox.selectedProperty().addListener(observable -> updateDisabledState());
        return checkBox;
    }

    /**
     * Create the used credentials checkbox.
     * @return The used credentials checkbox.
     */
    private CheckBox createCredentialsCheckBox()
    {
        final CheckBox checkBox = new CheckBox(Messages.getString("configuration.proxy.usecredentials.label"));
        final String credentialsTooltip = Messages.getString("configuration.proxy.usecredentials.tooltip");
        checkBox.setTooltip(FormControls.defaultTooltip(credentialsTooltip));
        checkBox.setSelected(useCredentials.get());
        useCredentials.unbind();
        useCredentials.bind(checkBox.selectedProperty());
        checkBox.selectedProperty().addListener(observable -> updateDisabledState());
        return checkBox;
    }

    /**
     * Create the pane containing host and port input boxes.
     * @return  The pane containing host and port input boxes.
     */
    private Pane createAddressPane()
    {
        final GridPane grid = new GridPane();
        grid.setVgap(10);
        grid.setHgap(10);
        // The label column sizes to its content, and the input column has a fixed 300-pixel width.
        grid.getColumnConstraints().addAll(new ColumnConstraints(), new ColumnConstraints(300));

        addressLabel = new Label(Messages.getString("configuration.proxy.address.label"));
        addressLabel.setTooltip(FormControls.defaultTooltip(Messages.getString("configuration.proxy.address.tooltip")));
        grid.add(addressLabel, 0, 0);
        // validateHost is passed as the field's validator, and addressValid is bound to the
        // field's validity property rather than computed here.
        addressField = new ClearableTextField(ProxyPane::validateHost);
        addressField.setText(address.get());
        address.unbind();
        address.bind(addressField.textProperty());
        addressValid.unbind();
        addressValid.bind(addressField.validProperty());
        addressField.textProperty().addListener(observable -> updateDisabledState());
        addressField.setTooltip(FormControls.defaultTooltip(Messages.getString("configuration.proxy.address.tooltip")));
        grid.add(addressField.getNode(), 1, 0);

        portLabel = new Label(Messages.getString("configuration.proxy.port.label"));
        portLabel.setTooltip(FormControls.defaultTooltip(Messages.getString("configuration.proxy.port.tooltip")));
        grid.add(portLabel, 0, 1);
        // The port field uses validatePort the same way. The same unbind, setText and bind order
        // as the address field preserves the current value.
        portField = new ClearableTextField(ProxyPane::validatePort);
        portField.setText(port.get());
        port.unbind();
        port.bind(portField.textProperty());
        portValid.unbind();
        portValid.bind(portField.validProperty());
        portField.textProperty().addListener(observable -> updateDisabledState());
        portField.setTooltip(FormControls.defaultTooltip(Messages.getString("configuration.proxy.port.tooltip")));
        grid.add(portField.getNode(), 1, 1);

        return grid;
    }

    /**
     * Create the pane containing the input boxes for the optional credentials if required.
     * @return The pane containing the input boxes for the optional credentials if required.
     */
    private Pane createCredentialsPane()
    {
        final GridPane grid = new GridPane();
        grid.setVgap(10);
        grid.setHgap(10);
        grid.getColumnConstraints().addAll(new ColumnConstraints(), new ColumnConstraints(300));

        usernameLabel = new Label(Messages.getString("configuration.proxy.username.label"));
        usernameLabel.setTooltip(FormControls.defaultTooltip(Messages.getString("configuration.proxy.username.tooltip")));
        grid.add(usernameLabel, 0, 0);
        // The username and password use plain clearable fields with no validator. Credentials
        // therefore never affect validProperty or countProperty.
        usernameField = TextFields.createClearableTextField();
        usernameField.setText(username.get());
        username.unbind();
        username.bind(usernameField.textProperty());
        usernameField.setTooltip(FormControls.defaultTooltip(Messages.getString("configuration.proxy.username.tooltip")));
        grid.add(usernameField, 1, 0);

        passwordLabel = new Label(Messages.getString("configuration.proxy.password.label"));
        passwordLabel.setTooltip(FormControls.defaultTooltip(Messages.getString("configuration.proxy.password.tooltip")));
        grid.add(passwordLabel, 0, 1);
        passwordField = TextFields.createClearablePasswordField();
        passwordField.setText(password.get());
        password.unbind();
        password.bind(passwordField.textProperty());
        passwordField.setTooltip(FormControls.defaultTooltip(Messages.getString("configuration.proxy.password.tooltip")));
        grid.add(passwordField, 1, 1);

        return grid;
    }

    /**
     * Called to update the disabled state of fields on the panel, based on their state relative to each other.
     */
    private void updateDisabledState()
    {
        // Reads the checkboxes directly rather than the bound properties. First everything is
        // disabled when the proxy is off, then the credentials block is adjusted.
        final boolean proxyEnabled = enabledCheckBox.isSelected();
        final boolean credentials = credentialsCheckBox.isSelected();
        final boolean proxyDisabled = !proxyEnabled;
        addressLabel.setDisable(proxyDisabled);
        addressField.setDisabled(proxyDisabled);
        portField.setDisabled(proxyDisabled);
        portLabel.setDisable(proxyDisabled);
        credentialsCheckBox.setDisable(proxyDisabled);
        usernameLabel.setDisable(proxyDisabled);
        usernameField.setDisable(proxyDisabled);
        passwordLabel.setDisable(proxyDisabled);
        passwordField.setDisable(proxyDisabled);

        // Only enable the username/password if the credentials checkbox is selected
        if (!proxyDisabled) {
            credentialsCheckBox.setDisable(false);
            usernameLabel.setDisable(!credentials);
            usernameField.setDisable(!credentials);
            passwordLabel.setDisable(!credentials);
            passwordField.setDisable(!credentials);
        }
    }

    /**
     * A binding which indicates if the port has a user provided value which is considered valid by validation, but not
     * the same as the default port for the settings this editor controls.
     * @return The binding
     */
    private BooleanBinding portChanged()
    {
        // Only a valid port counts as changed. With a default of 8080, the text "8081" gives true,
        // while "80x" gives false because portValid is false.
        return portValid.and(port.isNotEqualTo(Integer.toString(DEFAULT_SETTINGS.getPort())));
    }

    /**
     * A binding which indicates if either the username or password is different to the default value of the settings
     * this editor controls.
     * @return The binding
     */
    private BooleanBinding credentialsChanged()
    {
        // Compares the username and password strings with the snapshot; either one differing makes
        // this true.
        return username.isNotEqualTo(DEFAULT_SETTINGS.getUser())
                .or(password.isNotEqualTo(DEFAULT_SETTINGS.getPassword()));
    }

    private void applyPort()
    {
        // An unparsable or out-of-range port leaves the config's previous port unchanged. The
        // validator's message is logged at info level through a supplier, so the string is only
        // built when that level is on.
        final Outcome validationResult = validatePort(port.get());
        if (validationResult.isSuccess()) {
            settings.setPort(Integer.parseInt(port.get()));
        } else {
            LOGGER.info(() -> "User did not enter a valid port, " + validationResult.message());
        }
    }

    private static boolean matchesHostPattern(final String address)
    {
        final Matcher matcher = HOST_PATTERN.matcher(address);
        return matcher.matches();
    }

    /**
     * Validate the supplied address. Consider it a success if it is either a valid IP address, a valid domain name or
     * else matches the same pattern as a valid domain name without TLD constraints.
     * @param address   The host address.
     * @return The validation result.
     */
    static Outcome validateHost(final String address)
    {
        Outcome result = Outcome.success();

        final InetAddressValidator ipValidator = InetAddressValidator.getInstance();
        if (address.isEmpty() || !ipValidator.isValid(address)) {
            final DomainValidator domainValidator = DomainValidator.getInstance();
            if (!domainValidator.isValid(address) && !matchesHostPattern(address)) {
                result = Outcome.failure(Messages.getString("configuration.proxy.invalid.host"));
            }
        }
        return result;
    }

    static Outcome validatePort(final String port)
    {
        Outcome result = Outcome.success();
        try {
            // Integer.parseInt does not trim, so "80 " and "" fail with the format message. A
            // leading "+" is accepted, so "+80" passes.
            final int val = Integer.parseInt(port);
            // Allows 0 to 65535 inclusive. For example, "65536" parses but fails with the range
            // message.
            if (val < 0 || val > 65535) {
                result = Outcome.failure(Messages.getString("configuration.proxy.invalid.port.range"));
            }
        } catch (NumberFormatException e) {
            result = Outcome.failure(Messages.getString("configuration.proxy.invalid.port"));
        }
        return result;
    }

    @Override
    protected final BooleanExpression restartRequiredProperty()
    {
        // Each call builds a fresh binding from computeDirty, so a restart is required exactly
        // when the page differs from the system proxy snapshot.
        return computeDirty();
    }
}
