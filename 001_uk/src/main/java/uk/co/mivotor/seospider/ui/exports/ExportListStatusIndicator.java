/*
 * Shows a validation badge and message for an observable list, recomputing both whenever the list
 * changes or the enabled flag flips. The enabled flag is bound to the caller's action flag ANDed
 * with a has-items condition, so it cannot be set directly. `refresh` is the shared entry point
 * for changes: when enabled it delegates to `updateStatus`, otherwise it forces a valid badge and
 * hides the container. Owners place `getContainer()` in their layout and can read
 * `validProperty()` to flag a tab.
 */
package uk.co.mivotor.seospider.ui.exports;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.bg.controls.PickerControl;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.utils.ValidationResult;

// Shows a validation badge and message for a list selection; only validates while enabled and the list is not empty.
public final class ExportListStatusIndicator<T> implements PickerControl<ObservableList<T>> {
    private final ObservableList<T> items;
    private final ValidationGlyph badge = ValidationGlyph.create();
    private final Label label = new Label();
    private final Node container;
    private LabelFunction<ObservableList<T>> validator;
    private final BooleanProperty enabled = new SimpleBooleanProperty(true);

    public ExportListStatusIndicator(final ObservableList<T> items, final BooleanProperty actionEnabled) {
        // The default has-items condition is "list is non-empty", so an empty list disables
        // validation. For example, with zero items `enabled` is false even while the action is
        // enabled.
        this(items, actionEnabled, Bindings.isEmpty(items).not());
    }

    public ExportListStatusIndicator(
            final ObservableList<T> items,
            final BooleanExpression actionEnabled,
            final BooleanExpression hasItems) {
        // Bound before the listeners are added, so the binding's first value does not trigger a
        // refresh while `items` is still unset.
        enabled.bind(actionEnabled.and(hasItems));
        this.items = items;
        // Both listeners route to `refresh`, so toggling the action, adding an item or removing
        // one each re-run the validator.
        enabled.addListener((prop, old, value) -> this.refresh());
        this.items.addListener((ListChangeListener<T>)c -> this.refresh());
        final HBox box = new HBox(10, this.badge.getNode(), this.label);
        box.setAlignment(Pos.CENTER_LEFT);
        this.container = box;
        // Runs once at construction so the badge and visibility match the starting state before
        // any change event fires.
        this.refresh();
    }

    Node getContainer() {
        return this.container;
    }

    @Override
    public void setLabelFunction(final LabelFunction<ObservableList<T>> validator) {
        this.validator = validator;
        // Re-evaluates immediately, so a newly set validator takes effect without waiting for a
        // list change.
        this.updateStatus();
    }

    @Override
    public void addFilter(final BoundAction validator) {
        throw new AssertionError("ExportListStatusIndicator<T>::setValidator(final ConfigValidator validator) - not implemented");
    }

    @Override
    public void clearFilters() {
        // Only drops the validator without refreshing, so the badge and label keep their last
        // state until the list or the enabled flag next changes.
        this.validator = null;
    }

    @Override
    public ReadOnlyBooleanProperty validProperty() {
        return this.badge.validProperty();
    }

    /**
     * With a validator and enabled, an invalid result shows the message and makes the container
     * visible, and a valid one hides it. Otherwise only the badge is reset and visibility is left
     * as it was.
     */
    private void updateStatus() {
        this.label.setText("");
        if (this.validator != null && enabled.get()) {
            final ValidationResult result = this.validator.apply(this.items);
            if (!result.isValid()) {
                this.badge.showError(result.getMessage());
                this.label.setText(result.getMessage());
                this.container.setVisible(true);
            } else {
                this.badge.showValid();
                this.container.setVisible(false);
            }
        } else
            this.badge.showValid();
    }

    private void refresh() {
        this.label.setText("");
        if (enabled.get())
            this.updateStatus();
        else {
            this.badge.showValid();
            this.container.setVisible(false);
        }
    }
}
