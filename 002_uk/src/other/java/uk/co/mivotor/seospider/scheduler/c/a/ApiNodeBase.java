/*
 * Builds one scheduling row for an API node: a checkbox, an options button when
 * apiNode.id1986286646().id185793919() is true, a status spinner and a label. The constructor only
 * lays out the controls and stores the wiring in initializer. Once that runs, the checkbox drives
 * the node's bound property, enables the options button, and adds or removes the status indicator
 * with popupManager. The options button opens a popover built by the subclass, first reconnecting
 * on a background thread when needed. When the popover is hidden, currentValue() or null is
 * written back into the node.
 */
package uk.co.mivotor.seospider.scheduler.c.a;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;

import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.utils.V.a.id1102471842;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.e.b.id1575318163;
import uk.co.mivotor.utils.utils.id1442529552;

public abstract class ApiNodeBase<T> {
    private static final Logger LOG = LogManager.getLogger(ApiNodeBase.class);
    private final Executor executor;
    private Window window;
    protected final uk.co.mivotor.seospider.scheduler.id185793919<T> apiNode;
    protected final id1193039905 config;
    protected final id284993349 apiSettings;
    private final Button optionsButton;
    private final HBox row = new HBox(5.0);
    /**
     * Nothing is bound until this is called, and each call adds another selection listener to the
     * checkbox.
     */
    protected final uk.co.mivotor.utils.q.id142006137 initializer;
    private final ApiStatusIndicator<T> statusIndicator;

    protected ApiNodeBase(Window window, uk.co.mivotor.seospider.scheduler.id185793919<T> apiNode, id1575318163 popupManager,  id1193039905 config , id284993349 apiSettings) {
        this.executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646("Scheduling tab API node " + apiNode.id1986286646()));
        this.window = window;
        this.apiNode = apiNode;
        this.config = config;
        this.apiSettings = apiSettings;
        // The action is showPopover; the initializer later disables the button whenever the
        // checkbox is clear.
        this.optionsButton = new id1491090013().id142006137(uk.co.mivotor.ui.id1986286646.id185793919(apiNode.id1986286646())).id1986286646(uk.co.mivotor.utils.V.e.id185793919.COG).id1986286646((uk.co.mivotor.utils.q.id142006137) this::showPopover).id();
        CheckBox checkBox = new CheckBox(apiNode.id1986286646().id1986286646());
        checkBox.setId(uk.co.mivotor.ui.id1986286646.id142006137(apiNode.id1986286646()));
        // The same test decides below whether the options button joins the row.
        if (apiNode.id1986286646().id185793919()) {
            checkBox.setPrefWidth(200.0);
        }
        checkBox.setSelected(apiNode.id142006137());
        checkBox.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.apiopts.tooltip"), 400.0));
        CheckBox checkBox2 = checkBox;
        this.statusIndicator = new ApiStatusIndicator<>(apiNode);
        Label statusLabel = new Label();
        this.statusIndicator.statusTextProperty().addListener((observable, oldValue, newValue) -> statusLabel.setText(newValue));
        this.row.setAlignment(Pos.CENTER_LEFT);
        this.row.setPrefHeight(30.0);
        this.row.getChildren().add(checkBox2);
        if (apiNode.id1986286646().id185793919()) {
            this.row.getChildren().add(this.optionsButton);
        }
        this.row.getChildren().add(this.statusIndicator.node());
        this.row.getChildren().add(statusLabel);
        this.initializer = () -> {
            // From here on the node's property follows the checkbox selection.
            this.apiNode.id185793919().bind(checkBox2.selectedProperty());
            this.optionsButton.disableProperty().bind(checkBox2.selectedProperty().not());
            // Boolean.TRUE.equals sends null down the removal branch, the same as false.
            Consumer<Boolean> consumer = enabled -> {
                if (Boolean.TRUE.equals(enabled)) {
                    popupManager.id1986286646(this.statusIndicator, this.handle());
                } else {
                    popupManager.id1986286646(this.statusIndicator);
                }
            };
            // Applied once by hand because the listener below fires only on later changes.
            consumer.accept(this.apiNode.id142006137());
            checkBox2.selectedProperty().addListener((observable, oldValue, newValue) -> consumer.accept(newValue));
        };
    }

    /**
     * Wraps a config panel in a padded 550 by 400 pane and binds orPropertyFlag to the inverse of
     * working, so the flag reads false while working is true.
     */
    protected static Node createPopoverContent(Node configPanel, ReadOnlyBooleanProperty working, BooleanProperty orPropertyFlag) {
        BorderPane content = new BorderPane(configPanel);
        content.setPadding(new Insets(10.0));
        content.setPrefSize(550.0, 400.0);
        content.getStyleClass().add("popover-content");
        content.setId(uk.co.mivotor.utils.V.id.id1986286646("scheduler_apinode_popover_content"));
        orPropertyFlag.bind(working.not());
        return content;
    }

    protected final Node getRow() {
        return this.row;
    }

    /**
     * Handed to popupManager together with the status indicator whenever the checkbox becomes
     * selected.
     */
    protected abstract uk.co.mivotor.utils.V.id1491090013<uk.co.mivotor.seospider.scheduler.id185793919<T>> handle();

    protected abstract Node createContent(BooleanProperty orPropertyFlag);

    /**
     * Stored into apiNode when the popover closes, but only while isActive() is true.
     */
    protected abstract T currentValue();

    /**
     * Runs on the executor thread, not the JavaFX thread; these two exception types are logged and
     * reported in a dialog.
     */
    protected abstract void connect() throws IOException, GeneralSecurityException;

    /**
     * Read before opening, to decide on reconnecting, and again on close, to choose between
     * currentValue() and null.
     */
    protected abstract boolean isActive();

    private void showPopover() {
        uk.co.mivotor.utils.q.id142006137 proceed = () -> {
            // Fires when the popover's watched flag turns false; refresh then restarts the status
            // check against the newly stored value.
            uk.co.mivotor.utils.q.id142006137 onClose = () -> {
                if (this.isActive()) {
                    this.apiNode.id1986286646(this.currentValue());
                } else {
                    this.apiNode.id1986286646(null);
                }
                this.statusIndicator.refresh();
            };
            id1102471842 popOver = new id1102471842();
            popOver.id1986286646(this.createContent(popOver.id406866189()));
            popOver.id1986286646(PopOver.ArrowLocation.BOTTOM_CENTER);
            popOver.id185793919().addListener(new CloseOnHideListener(onClose));
            popOver.id142006137(this.optionsButton);
        };
        // Reconnect in the background before opening the options popover
        boolean needsReconnect = this.apiNode.id142006137() && this.apiNode.id() && !this.isActive();
        // For example, a node with both apiNode.id142006137() and apiNode.id() true but isActive()
        // false gets the reconnect dialog, while an active one opens at once.
        if (needsReconnect) {
            uk.co.mivotor.utils.V.c.h.id406866189 dialog = new uk.co.mivotor.utils.V.c.h.id406866189(this.window, uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.startopts.dialog.reconnecting.title"));
            dialog.id142006137(new id1442529552(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.startopts.dialog.reconnecting.message")));
            this.executor.execute(() -> {
                try {
                    this.connect();
                }
                catch (IOException | GeneralSecurityException e) {
                    LOG.warn(e, e);
                    // Queued before the runnable below, so the JavaFX thread runs the error report
                    // before dialog.id1986286646() and the popover.
                    Platform.runLater(() -> {
                        String errorMsg = uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.startopts.dialog.error.reconnecting", e);
                        uk.co.mivotor.utils.V.c.b.id406866189.id1986286646(this.window, uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.startopts.dialog.error"), errorMsg, new ButtonType[0]);
                    });
                }
                // Runs after success and after a caught failure alike, so the popover opens either
                // way and isActive() decides what closing it stores.
                Platform.runLater(() -> {
                    dialog.id1986286646();
                    proceed.call();
                });
            });
        } else {
            proceed.call();
        }
    }
}
