/*
 * Builds a JavaFX panel for connecting and disconnecting one API account and keeps its controls in
 * step with the account's connection state. The constructor creates the shared connect button,
 * auto-connect checkbox, status label and info text. createView then lays them out around the
 * subclass content, and it must run before updateStatus, which reads that content. Clicking the
 * button calls toggleConnection, which either disconnects at once or opens a progress dialog and
 * hands off to the subclass through startConnect. Subclasses end a failed attempt with
 * showConnectError, which closes that dialog, and refresh the view with updateStatus.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.function.Supplier;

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

import uk.co.mivotor.seospider.api.AbstractApiConnection;
import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.api.ahrefs.AhrefsApi2;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialogs;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.ui.util.nodes.LayoutHelper;
import uk.co.mivotor.utils.ui.util.nodes.TextFlowFactory;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Base class for the API connection panels in the configuration dialog.
 * <p>
 * Subclasses supply the connection-specific controls via {@link #createContent()} and start the connection
 * attempt in {@link #startConnect()}; {@link #updateStatus()} refreshes the connect button and status label.
 * </p>
 */
public abstract class AbstractApiConnectionPanel {
    private static final Logger LOG = LogManager.getLogger(AbstractApiConnectionPanel.class);

    /**
     * Suppliers rather than shared Glyph instances, so each updateStatus call gets a fresh node,
     * since a JavaFX node can sit in only one parent at a time.
     */
    private static final Supplier<Glyph> PLUG_ICON_SUPPLIER = () -> FontAwesomeGlyphs.glyph(FontAwesome.Glyph.PLUG);
    private static final Supplier<Glyph> CLOSE_ICON_SUPPLIER = () -> FontAwesomeGlyphs.glyph(FontAwesome.Glyph.TIMES);

    private final VBox statusBox;
    private final Label statusLabel;
    private final ApiConnection account;

    private Node content;

    protected final Button connectButton;
    protected final CheckBox autoConnectCheckBox;
    private ProgressDialog progressDialog;
    /**
     * Follows the button action rather than the account: it turns true as soon as a connect
     * attempt starts, and false on disconnect or in showConnectError; outside code reads it
     * through connectedProperty.
     */
    private final SimpleBooleanProperty connected = new SimpleBooleanProperty(false);
    private final TextFlow infoText;
    /**
     * Holds the info box that showInfo replaces; it is created at declaration so it already exists
     * when the constructor body starts.
     */
    private final BorderPane root = new BorderPane();


    protected AbstractApiConnectionPanel(String initialState, AbstractApiConnection account) {
        // Works before the other fields are assigned because root is set by its field initialiser,
        // which runs before the constructor body.
        showInfo(initialState);

        this.account = account;
        this.statusLabel = new Label();
        this.statusBox = new VBox();
        statusBox.getStyleClass().add("sf-status-panel");
        statusBox.setAlignment(Pos.CENTER);
        statusBox.getChildren().add(statusLabel);
        statusLabel.setId("api-status");

        connectButton = new ButtonBuilder()
            .withText(Messages.get("api.button.connect"))
            .withStyleId("api_connect_button")
            .withAction(this::toggleConnection)
            .build();

        connectButton.setMinWidth(150);

        autoConnectCheckBox = new CheckBox();
        autoConnectCheckBox.setId("api_auto_connect_checkbox");

        infoText = TextFlowFactory.create("");
        infoText.setId("api-info-text");
    }

    /**
     * Stacks the info box, the subclass content with scrollable info text, a spacer, the button
     * row and the status bar from top to bottom. createContent is called on each invocation, so a
     * second call replaces the content that updateStatus disables.
     */
    public final Node createView() {
        // This local VBox shadows the root field, and the field's BorderPane becomes its first
        // child.
        final VBox root = new VBox(10);

        HBox buttons = configureButtonRow(new ButtonRowBuilder().addRight(connectButton)).build();

        this.content = createContent();
        final ScrollPane infoScrollPane = new ScrollPane(infoText);
        infoScrollPane.getStyleClass().setAll("borderless-scroll-pane");

        root.getChildren().addAll(
            this.root,
            new VBox(10,
                this.content,
                infoScrollPane
            ),
            LayoutHelper.createSpacer(),
            buttons,
            statusBox
        );

        // Depends on content being assigned a few lines above, because updateStatus dereferences
        // it.
        updateStatus();

        return root;
    }

    public final ReadOnlyBooleanProperty connectedProperty() {
        return connected;
    }

    protected final void setInfoText(String text) {
        TextFlowFactory.setText(infoText, text);
    }

    protected final void showInfo(String text) {
        root.setCenter(InfoBox.createInfoBox(AlertLevel.INFO, text));
    }

    protected final void showInfo(AlertLevel level, String text) {
        root.setCenter(InfoBox.createInfoBox(level, text));
    }

    protected abstract Node createContent();
    protected abstract void onConnected();
    protected abstract void startConnect();

    /**
     * Hook for subclasses to add more buttons to the row; the connect button is already placed on
     * the right.
     */
    protected ButtonRowBuilder configureButtonRow(ButtonRowBuilder builder) {
        return builder;
    }


    /**
     * Disables the subclass controls while the account reports itself connected, and swaps the
     * button text, icon, status label and "connected" style class to match. It needs createView to
     * have run first, because it reads content.
     */
    protected final void updateStatus() {
        content.setDisable(account.isConnected());
        if (account.isConnected()) {
            LOG.info(() -> account.getApiType() + " Connected");
            connectButton.setText(Messages.get("api.button.disconnect"));
            connectButton.setGraphic(CLOSE_ICON_SUPPLIER.get());
            statusLabel.setText(Messages.get("api.label.connected"));
            statusBox.getStyleClass().add("connected");
        }
        else {
            LOG.info(() -> account.getApiType() + " Disconnected");
            connectButton.setText(Messages.get("api.button.connect"));
            connectButton.setGraphic(PLUG_ICON_SUPPLIER.get());
            statusLabel.setText(Messages.get("api.label.disconnected"));
            statusBox.getStyleClass().remove("connected");
        }
    }

    /**
     * Initialises the shared checkbox from the account's auto-connect flag and puts the label and
     * checkbox in columns 0 and 1 of the given row. Each call adds one more listener to the same
     * checkbox.
     */
    protected final void addAutoConnect(GridPane grid, int row, AbstractApiConnection account) {
        final Label autoConnectLabel = new Label(Messages.get("api.account.auto_connect"));
        autoConnectCheckBox.setSelected(account.isAutoConnect());
        autoConnectCheckBox.selectedProperty().addListener(obs -> account.setBusy(autoConnectCheckBox.isSelected()));
        grid.add(autoConnectLabel, 0, row);
        grid.add(autoConnectCheckBox, 1, row);
    }

    /**
     * Same as the grid variant, but appends the label and checkbox to the end of the given HBox.
     */
    protected final void addAutoConnect(HBox hBox, AhrefsApi2 account) {
        final Label autoConnectLabel = new Label(Messages.get("api.account.auto_connect"));
        autoConnectCheckBox.setSelected(account.isAutoConnect());
        autoConnectCheckBox.selectedProperty().addListener(obs -> account.setBusy(autoConnectCheckBox.isSelected()));
        hBox.getChildren().add(autoConnectLabel);
        hBox.getChildren().add(autoConnectCheckBox);
    }

    /**
     * Needs a connect attempt started by toggleConnection first, because progressDialog is
     * assigned only there and is closed here unconditionally. A null message resets the state and
     * closes the dialog without showing an error dialog.
     */
    protected final void showConnectError(String connectError) {
        connected.set(false);
        progressDialog.close();
        if (connectError != null)
        {
            final TextArea details = new TextArea(connectError);
            details.setEditable(false);
            details.setWrapText(true);

            ConfirmDialogs.create(WindowUtils.getWindow(statusBox), Messages.get("api.error.connectfailed.title"), Messages.get("api.error.connectfailed"))
                .withContent(details)
                .show();
        }
    }

    protected final boolean isConnected() {
        return account.isConnected();
    }

    /**
     * On disconnect, this method only resets the flag and info text, gives the subclass its turn
     * through onConnected, then redraws the view. On connect it does not redraw, because the
     * outcome arrives later through updateStatus or showConnectError.
     */
    private void toggleConnection() {
        if (account.isConnected()) {
            connected.set(false);
            Logger2.logEvent(account.getApiType() + " disconnect");
            TextFlowFactory.clear(infoText);
            onConnected();
            updateStatus();
        }
        else {
            connected.set(true);
            Logger2.logEvent(account.getApiType() + " connect");
            // Parented to the window that holds the status box; within this class only
            // showConnectError closes it.
            progressDialog = new ProgressDialog(WindowUtils.getWindow(statusBox), Messages.format("api.progress.connecting.title", account.getApiType()));
            progressDialog.show(new Progress(Messages.get("api.progress.connecting")));
            startConnect();
        }
    }

}
