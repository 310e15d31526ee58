/*
 * Shows the result of checking an API task's account inside a StackPane, with validity exposed
 * through a ValidationGlyph and text through a message property. Setting a label function triggers
 * refresh. refresh blanks the message, shows a spinner, cancels any ConfigNode still pending, and
 * submits a new one to the executor, so only the newest check is left uncancelled. clearFilters
 * returns the message, listener and glyph to an empty, valid and disabled state.
 */
package uk.co.mivotor.seospider.scheduler.account;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.StackPane;

import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.bg.controls.PickerControl;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public final class ApiStatusPane<T> implements PickerControl<ApiTaskData<T>> {
    /**
     * Each refresh submits its new ConfigNode here.
     */
    private final CancellableExecutor label = new CancellableExecutor("ApiStatusIndicator");

    private final StackPane pane = new StackPane();
    final ValidationGlyph statusHelper = ValidationGlyph.create();
    final ApiTaskData<T> task;
    LabelFunction<ApiTaskData<T>> listener;
    /**
     * Holds the most recent check so that the next refresh can cancel it before starting another.
     */
    private ConfigNode configNode;
    final SimpleStringProperty message = new SimpleStringProperty("");

    public ApiStatusPane(ApiTaskData<T> task) {
        this.task = task;
        pane.setAlignment(Pos.CENTER_LEFT);
    }

    @Override
    public final void setLabelFunction(LabelFunction<ApiTaskData<T>> listener) {
        this.listener = listener;
        refresh();
    }

    @Override
    public final void addFilter(BoundAction boundAction) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clearFilters() {
        message.set("");
        listener = null;
        statusHelper.showValid();
        statusHelper.setEnabled(false);
    }

    @Override
    public final ReadOnlyBooleanProperty validProperty() {
        return statusHelper.validProperty();
    }

    public final SimpleStringProperty messageProperty() {
        return message;
    }

    public final Node getPane() {
        return pane;
    }

    public final void refresh() {
        message.set("");
        setContent(new ProgressIndicator());
        if (configNode != null) {
            configNode.cancel();
        }
        // Assigned after the old check is cancelled, so the field always refers to the check that
        // was submitted last.
        configNode = new ConfigNode(this);
        label.execute(() -> configNode);
    }

    /**
     * Clearing first keeps exactly one child in the pane, either the spinner or whatever content
     * replaces it.
     */
    void setContent(Node content) {
        pane.getChildren().clear();
        pane.getChildren().add(content);
    }

}
