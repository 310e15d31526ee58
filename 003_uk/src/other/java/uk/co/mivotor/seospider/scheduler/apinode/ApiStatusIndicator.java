/*
 * Shows whether an API's connection check passed, as a spinner or a result inside a stack pane
 * plus a text message. ApiNodeControl puts getNode() in its row, copies the message property into
 * a label, calls refresh after its configuration popover closes, and reads readyProperty before
 * reconnecting. setHandler starts a check straight away, while reset clears the message, drops the
 * handler and hides the indicator in its valid state.
 */
package uk.co.mivotor.seospider.scheduler.apinode;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.StackPane;

import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.utils.ui.ChangeHandler;
import uk.co.mivotor.utils.ui.controls.Resettable;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.utils.NamedWorker;

/**
 * It checks the connection status of an API and displays it.
 */
public final class ApiStatusIndicator<T> implements Resettable<ApiTaskData<T>> {

    private final NamedWorker worker = new NamedWorker("ApiStatusIndicator");

    /**
     * The container of the node.
     */
    private final StackPane container = new StackPane();

    /**
     * It holds the status of this node.
     */
    final ValidationIndicator statusHolder = ValidationIndicator.createValid();

    final ApiTaskData<T> node;
    ChangeHandler<ApiTaskData<T>> callback;
    private StatusTask currentTask;
    SimpleStringProperty messageProperty = new SimpleStringProperty("");

    /**
     * Constructor.
     */
    public ApiStatusIndicator(final ApiTaskData<T> node) {
        this.node = node;

        container.setAlignment(Pos.CENTER_LEFT);
    }

    @Override
    public final void setHandler(final ChangeHandler<ApiTaskData<T>> handler) {
        callback = handler;

        refresh();
    }

    @Override
    public final void reset() {
        messageProperty.set("");
        callback = null;

        // Valid is the reset state, so readyProperty reads true while the API is unbound.
        statusHolder.showValid();
        statusHolder.setVisible(false);
    }

    @Override
    public final ReadOnlyBooleanProperty readyProperty() {
        return statusHolder.validProperty();
    }

    public final SimpleStringProperty getMessageProperty() {
        return messageProperty;
    }

    public final Node getNode() {
        return container;
    }

    /**
     * Clears the old message and shows a spinner first, then cancels any StatusTask still held, so
     * an earlier check is stopped before a new one is queued on the worker.
     */
    final void refresh() {
        messageProperty.set("");
        setContent(new ProgressIndicator());

        if (currentTask != null) {
            currentTask.cancel();
        }

        this.currentTask = new StatusTask(this);

        worker.execute(() -> currentTask);
    }

    /**
     * Clearing before adding keeps exactly one child, so new content replaces the spinner or old
     * result instead of stacking beside it.
     */
    private void setContent(final Node content) {
        container.getChildren().clear();
        container.getChildren().add(content);
    }
}
