package uk.co.mivotor.seospider.scheduler.apinode;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.ui.ChangeHandler;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.dialogs.confirm.ConfirmDialogs;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.config.section.SettingBinder;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.PopOverWrapper;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * A control that displays an API, it keep track of the configuration block of a given API, binding
 * it to the configuration and displaying information about its connection status.
 * <p>
 * The control has a different behavior based on the type of API it represents.
 * <p>
 * Its specializations can have slightly different component in its configuration block that will
 * be used to connect the API with an account; but they will all implement this behavior:
 * <ul>
 *   <li>Show a {@link CheckBox} with the name of the API</li>
 *   <li>Show a configuration button</li>
 *   <li>Show a progress indicator when it's trying to connect with the server</li>
 *   <li>Show an error if the connection did go wrong</li>
 * </ul>
 *
 * @param <T> The configuration type.
 */
public abstract class ApiNodeControl<T> {
    private static final Logger logger = LogManager.getLogger(ApiNodeControl.class);

    /**
     * One worker thread per control, so reconnect attempts for this API run one at a time and
     * never on the FX thread.
     */
    private final Executor executor;

    protected final ApiManager api;

    private Window window;

    private final HBox container = new HBox(5);

    protected final SpiderConfig config;

    protected final VoidCallback bindAction;

    /**
     * The configuration manager of this node, this holds all the detailed configuration of this API
     * and provides the actual value.
     */
    protected final ApiTaskData<T> node;

    /**
     * The cog button that is used to access the configuration block.
     */
    private final Button cogButton;

    private final ApiStatusIndicator<T> statusIndicator;

    /**
     * Constructor.
     *
     * @param window The owner window.
     * @param node   The {@link T} configuration manager.
     * @param config The {@link SpiderConfig}.
     */
    protected ApiNodeControl(final Window window,
        final ApiTaskData<T> node,
        final SettingBinder binder,
        final SpiderConfig config,
        final ApiManager api) {
        // The thread name carries the API so a stuck reconnect can be traced to its node in a
        // thread dump.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Scheduling tab API node " + node.getApi()));
        this.window = window;
        this.node = node;
        this.config = config;
        this.api = api;

        this.cogButton = new ButtonBuilder().withStyleId(ComponentIds.schedulerApiNodeConfigureButton(node.getApi()))
            .withIcon(Icon.COG).withAction(this::ensureConnected).build();

        final CheckBox toggleButton = new CheckBox(node.getApi().getName());
        toggleButton.setId(ComponentIds.schedulerApiNodeCheckbox(node.getApi()));

        // Only priority APIs get a fixed-width checkbox and a cog button; the others show just the
        // toggle, status and message.
        if (node.getApi().isPriority()) {
            toggleButton.setPrefWidth(200.f);
        }

        toggleButton.setSelected(node.isUseApi());
        toggleButton.setTooltip(Controls.createTooltip(Messages.get("scheduling.apiopts.tooltip"), 400.f));

        statusIndicator = new ApiStatusIndicator<>(node);

        final Label labelInfo = new Label();
        // The label mirrors the indicator's message, so clearing the message on refresh or reset
        // also blanks the label.
        statusIndicator.getMessageProperty().addListener((obs, oldValue, newValue) -> labelInfo.setText(newValue));
        labelInfo.setId(ComponentIds.schedulerApiNodeConfigureErrorLabel(node.getApi()));

        container.setAlignment(Pos.CENTER_LEFT);
        container.setPrefHeight(30);
        container.getChildren().add(toggleButton);
        if (node.getApi().isPriority()) {
            container.getChildren().add(cogButton);
        }
        container.getChildren().add(statusIndicator.getNode());
        container.getChildren().add(labelInfo);

        // Bindings are deferred into a callback rather than made here, so they are set up only
        // when the owner calls it, after subclasses have finished constructing and getNodeProperty
        // can be used.
        this.bindAction = () -> {
            // The node's use flag follows the checkbox one way; setting it directly afterwards
            // would throw because it is bound.
            this.node.useApiProperty().bind(toggleButton.selectedProperty());
            // The cog is usable only while the API is ticked.
            this.cogButton.disableProperty().bind(toggleButton.selectedProperty().not());

            final Consumer<Boolean> onToggle = value -> {
                if (Boolean.TRUE.equals(value)) {
                    binder.bind(statusIndicator, this.getNodeProperty());
                } else {
                    binder.reset(statusIndicator);
                }
            };

            // Applies the current state once, because the listener below fires only on later
            // changes.
            onToggle.accept(node.isUseApi());

            toggleButton.selectedProperty().addListener((obs, oldValue, newValue) -> onToggle.accept(newValue));
        };
    }

    /**
     * Autohide is tied to the connection state: the popover stays open while disconnected, so the
     * user can finish signing in, and closes on outside clicks once connected.
     */
    protected static Node wrapInPopover(final Node content, final ReadOnlyBooleanProperty connectedProperty, final BooleanProperty autoHideProperty) {
        final BorderPane containerPopover = new BorderPane(content);
        containerPopover.setPadding(new Insets(10));
        containerPopover.setPrefSize(550, 400);
        containerPopover.getStyleClass().add("popover-content");
        containerPopover.setId(CssIds.get("scheduler_apinode_popover_content"));

        // Binding means the caller must not set autoHideProperty directly afterwards.
        autoHideProperty.bind(connectedProperty.not());

        return containerPopover;
    }

    protected final Node getContainer() {
        return container;
    }

    protected abstract ChangeHandler<ApiTaskData<T>> getNodeProperty();

    /**
     * It creates the control that will be displayed when clicking the cog button.
     *
     * @param autoHideProperty The property that notify when the popover should be closed.
     * @return A node.
     */
    protected abstract Node createControl(BooleanProperty autoHideProperty);

    protected abstract T getValue();

    /**
     * It performs the connection action of this API.
     * <p>
     * This method can be long enough, it will be called on a background thread.
     */
    protected abstract void connect() throws IOException, GeneralSecurityException;

    /**
     * It checks if this node is active.
     *
     * @return Whether this node is active.
     */
    protected abstract boolean isNodeActive();

    /**
     * Opens the configuration popover, first reconnecting in the background when a saved account
     * exists but the node is not active.
     */
    private void ensureConnected() {
        VoidCallback action = () -> {
            final Function<BooleanProperty, Node> ui = this::createControl;
            // Runs once when the popover hides: stores the account only if the node ended up
            // active, otherwise clears it, then rechecks the status.
            final VoidCallback onClose = () -> {
                if (isNodeActive()) {
                    // Assign the value in the dialog.
                    node.setAccountConfig(getValue());
                } else {
                    node.setAccountConfig(null);
                }

                statusIndicator.refresh();
            };

            var popover = new PopOverWrapper();
            popover.setContent(
                ui.apply(popover.autoHideProperty())
            );
            popover.setArrowLocation(PopOver.ArrowLocation.BOTTOM_CENTER);

            // The listener removes itself after the first hide, so reopening the popover never
            // runs an older close action.
            popover.showingProperty().addListener(new OneShotFalseListener(onClose));

            popover.showAt(cogButton);
        };

        // Reconnects only when the API is ticked, has a stored account, is not already active, and
        // the last status check is valid.
        if (node.isUseApi() && node.hasAccountConfig() && !isNodeActive() && statusIndicator.readyProperty().get()) {
            // Reconnect in the background before showing the popover.
            var progressDialog = new ProgressDialog(window, Messages.get("scheduling.startopts.dialog.reconnecting.title"));
            progressDialog.show(new Progress(Messages.get("scheduling.startopts.dialog.reconnecting.message")));

            executor.execute(
                () -> {
                    try {
                        connect();
                    } catch (IOException | GeneralSecurityException e) {
                        // A failed reconnect still falls through to close the progress dialog and
                        // open the popover, so the user can set the account again.
                        logger.warn(e, e);

                        Platform.runLater(
                            () -> ConfirmDialogs.show(
                                window,
                                Messages.get("scheduling.startopts.dialog.error"),
                                Messages.get("scheduling.startopts.dialog.error.reconnecting", e)
                            )
                        );
                    }

                    // UI work is posted back to the FX thread; this runs after the error dialog is
                    // queued, on success and on failure.
                    Platform.runLater(
                        () -> {
                            progressDialog.close();
                            action.call();
                        }
                    );
                }
            );
        } else {
            action.call();
        }
    }
}
