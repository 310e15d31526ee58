/*
 * Base for a provider account panel with a connect/disconnect button, a status strip, an info area
 * and an optional auto-connect checkbox; subclasses supply the settings content and the actual
 * connect and disconnect work. buildPanel must run before updateState, because updateState
 * disables the content node that buildPanel creates. Pressing the button either disconnects at
 * once and refreshes the view, or sets connecting, opens a progress dialog and calls onConnecting.
 * showConnectError then closes that dialog and clears the flag, so it relies on a connect attempt
 * having opened the dialog first.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.function.Supplier;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.utils.Progress;

public abstract class AbstractApiAccountPane {
    private static final Logger LOG = LogManager.getLogger(AbstractApiAccountPane.class);
    /**
     * Suppliers build a fresh icon or label on each call; a JavaFX node can sit in only one
     * parent, so a shared instance could not be placed twice.
     */
    private static final Supplier<Glyph> plugIcon = () -> IconFactory.createIcon(FontAwesome.Glyph.PLUG);
    private static final Supplier<Glyph> timesIcon = () -> IconFactory.createIcon(FontAwesome.Glyph.TIMES);
    private static final Supplier<Label> autoConnectLabel = () -> new Label(Messages.translate("api.account.auto_connect"));
    /**
     * Tracker named after the provider, e.g. a provider named "X" gives "X Account Pane"; it
     * records connect, disconnect and auto-connect events.
     */
    protected final AnalyticsTracker statusLog;
    private final VBox statusBox;
    private final Label statusTextLabel;
    private final ApiConnector api;
    /**
     * Set by buildPanel and null until then, so updateState must not run earlier.
     */
    private Node contentNode;
    protected final Button connectButton;
    protected final CheckBox autoConnectCheckBox;
    /**
     * Created anew on each connect press and closed by showConnectError.
     */
    private ProgressDialog progressDialog;
    /**
     * True from a connect press until a disconnect or showConnectError; callers see it read-only
     * through connectingProperty.
     */
    private final SimpleBooleanProperty connecting = new SimpleBooleanProperty(false);
    private final TextFlow infoText;
    /**
     * Top area whose centre holds one info or message box at a time; showInfo and showMessage
     * replace it.
     */
    private final BorderPane layout = new BorderPane();

    protected AbstractApiAccountPane(final String infoText, final AbstractApiConnector api) {
        statusLog = new AnalyticsTracker(api.getProvider().getName() + " Account Pane");
        // Works before the other fields are set because it only touches layout, which is
        // initialised at its declaration.
        showInfo(infoText);

        this.api = api;

        this.statusTextLabel = new Label();
        statusBox = new VBox();
        statusBox.getStyleClass().add("sf-status-panel");
        statusBox.setAlignment(Pos.CENTER);
        statusBox.getChildren().add(statusTextLabel);
        this.statusTextLabel.setId("api-status");

        connectButton = new ButtonBuilder()
                .text(Messages.translate("api.button.connect"))
                .id("api_connect_button")
                .eventHandler(this::toggleConnection)
                .build();
        connectButton.setMinWidth(150.0D);
        autoConnectCheckBox = new CheckBox();
        autoConnectCheckBox.setId("api_auto_connect_checkbox");
        this.infoText = TextFlows.newTextFlow("");
        this.infoText.setId("api-info-text");
    }

    public final Node buildPanel() {
        final VBox container = new VBox(10);
        // decorateInfo lets subclasses add controls to the button row before it is built; the
        // default adds nothing.
        final HBox buttonRow = decorateInfo(new ButtonRowBuilder().addRight(connectButton)).build();

        contentNode = buildContent();
        final ScrollPane infoScrollPane = new ScrollPane(infoText);
        infoScrollPane.getStyleClass().setAll("borderless-scroll-pane");
        container.getChildren().addAll(
                layout, new VBox(10, contentNode, infoScrollPane), Spacers.vgrowSpacer(), buttonRow,
                statusBox);
        // Brings the button, status text and content disabling into line with the connector once
        // the content exists.
        updateState();
        return container;
    }

    public final ReadOnlyBooleanProperty connectingProperty() {
        return connecting;
    }

    protected final void setInfoText(final String text) {
        TextFlows.setText(infoText, text);
    }

    protected final void showInfo(final String message) {
        layout.setCenter(InfoBox.infoBox(AlertType.INFO, message));
    }

    protected final void showMessage(final AlertType type, final String msg) {
        layout.setCenter(InfoBox.infoBox(type, msg));
    }

    protected abstract Node buildContent();

    protected abstract void onDisconnected();

    protected abstract void onConnecting();

    protected ButtonRowBuilder decorateInfo(final ButtonRowBuilder row) {
        return row;
    }

    /**
     * Reads the connector's live state and sets the button text and icon, the status label and the
     * "connected" style class to match; call it after any connect or disconnect.
     */
    protected final void updateState() {
        // Settings cannot be edited while connected
        contentNode.setDisable(api.isConnected());

        if (api.isConnected()) {
            LOG.info(() -> api.getProvider() + " Connected");
            connectButton.setText(Messages.translate("api.button.disconnect"));
            connectButton.setGraphic(timesIcon.get());
            statusTextLabel.setText(Messages.translate("api.label.connected"));
            statusBox.getStyleClass().add("connected");
        } else {
            LOG.info(() -> api.getProvider() + " Disconnected");
            connectButton.setText(Messages.translate("api.button.connect"));
            connectButton.setGraphic(plugIcon.get());
            statusTextLabel.setText(Messages.translate("api.label.disconnected"));
            statusBox.getStyleClass().remove("connected");
        }
    }

    /**
     * Adds the auto-connect label and checkbox as one grid row, label in column 0 and checkbox in
     * column 1, and ties the checkbox to the given connector.
     */
    protected final void addToGrid(final GridPane grid, final int row, final AbstractApiConnector api) {
        bindAutoConnect(api);
        grid.add(autoConnectLabel.get(), 0, row);
        grid.add(autoConnectCheckBox, 1, row);
    }


    /**
     * Does the same as addToGrid but appends the label and checkbox to a horizontal box.
     */
    protected final void addToBox(final HBox contentBox, final AhrefsApi2 ahrefsApi2) {
        bindAutoConnect(ahrefsApi2);
        contentBox.getChildren().add(autoConnectLabel.get());
        contentBox.getChildren().add(autoConnectCheckBox);
    }


    /**
     * Starts the checkbox from the connector's active flag, then pushes every later change to
     * setRunning and logs it; each call adds one more listener.
     */
    private void bindAutoConnect(final AbstractApiConnector api) {
        autoConnectCheckBox.setSelected(api.isActive());
        autoConnectCheckBox.selectedProperty().addListener((InvalidationListener) observable -> {
            statusLog.track(() -> "Set Auto Connect on Start: %s".formatted(autoConnectCheckBox.isSelected()));
            api.setRunning(autoConnectCheckBox.isSelected());
        });
    }

    /**
     * Ends a connect attempt by clearing connecting and closing the progress dialog. A non-null
     * error also opens an alert showing the text in a read-only, wrapping area; null closes
     * quietly.
     */
    protected final void showConnectError(final String error) {
        connecting.set(false);
        progressDialog.close();
        if (error != null) {
            final TextArea errorArea;
            (errorArea = new TextArea(error)).setEditable(false);
            errorArea.setWrapText(true);
            AlertDialogs.builder(FxThreads.findOwnerWindow(statusBox), Messages.translate("api.error.connectfailed.title"), Messages.translate("api.error.connectfailed")).expandableContent(errorArea).show();
        }
    }

    protected final boolean isConnected() {
        return api.isConnected();
    }

    /**
     * Branches on the connector's live state. Disconnect clears the info text, runs onDisconnected
     * and refreshes the view; connect only opens the progress dialog and hands off to onConnecting
     * without refreshing.
     */
    private void toggleConnection() {
        if (api.isConnected()) {
            statusLog.track("Disconnect");
            connecting.set(false);
            TextFlows.clear(infoText);
            onDisconnected();
            updateState();
        } else {
            statusLog.track("Connect");
            connecting.set(true);
            progressDialog = new ProgressDialog(FxThreads.findOwnerWindow(statusBox), Messages.translate("api.progress.connecting.title", api.getProvider()));
            progressDialog.show(new Progress(Messages.translate("api.progress.connecting")));
            onConnecting();
        }
    }
}
