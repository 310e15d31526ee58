/*
 * Wraps a DropDown and a ValidationGlyph in a BorderPane, with the drop-down in the centre and the
 * glyph on the right. Each selection change runs refresh, which applies the optional validator to
 * the selected item. It then shows either valid or the validator's reason, and records the item in
 * the selected property only when it passes. The onChange consumer is called after refresh.
 * Setting items, selecting, clearing and replacing the validator also call refresh.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

import uk.co.mivotor.utils.ui.ChangeHandler;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.bg.controls.PickerControl;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * A visual element for selecting from a list of options in combination with
 * arbitrary validation that indicates the status of the selection.
 */
@SuppressWarnings("WeakerAccess")
public final class SelectorPane<T> implements PickerControl<T> {
    private final DropDown<T> items;
    /**
     * Holds the selected item while it is valid and null otherwise; it starts out null.
     */
    private final ObjectProperty<T> selected = new SimpleObjectProperty<>();
    private final ValidationGlyph status;
    private final BorderPane pane;
    /**
     * Null means no validation: refresh then disables the glyph and treats any selection as valid.
     */
    private ChangeHandler<T> validator;
    /**
     * Never null, because setOnChange swaps a null argument for this no-op.
     */
    private Consumer<T> onChange = (v) -> {};

    public SelectorPane(List<T> a) {
        // Labels items with Objects::toString, which turns a null item into "null".
        this(a, Objects::toString);
    }

    public SelectorPane(List<T> a, Function<T, String> descriptor) {
        status = ValidationGlyph.create();
        pane = new BorderPane();

        selected.set(null);
        items = new DropDown<>(a, descriptor);
        items.setFillWidth();
        items.setOnAction(this::onSelectionChanged);
        pane.setCenter(items.getNode());

        Node n;
        // The 5-pixel left margin separates the glyph from the drop-down.
        BorderPane.setMargin(n = status.getNode(), new Insets(0, 0, 0, 5));
        pane.setRight(n);
    }

    public final void setItems(List<T> a) {
        items.setItems(a);
        refresh();
    }

    public final Node getNode() { return pane; }
    public final void select(T v) { items.enableItem(v); refresh(); }
    public final void clearSelection() { items.selectFirst(); refresh(); }
    public final Optional<T> getSelected() { return Optional.ofNullable(items.getSelectedItem()); }
    public final void setFilter(String id) { items.setTooltip(id); }

    @Override
    public final void setLabelFunction(ChangeHandler<T> f) {
        validator = f;
        refresh();
    }

    /**
     * Removing the validator goes through setLabelFunction, so refresh resets the glyph.
     */
    @Override public final void clearFilters() { setLabelFunction(null); }
    @Override public final ReadOnlyBooleanProperty validProperty() { return status.validProperty(); }

    @SuppressWarnings("SameParameterValue")
    public final void setOnChange(Consumer<T> f) { onChange = (f == null) ? (v) -> {} : f; }
    public final void applyFilter(String s) { items.setId(s); }

    public final void disable(T v) { items.disableItem(v); }

    private void onSelectionChanged(T selection) {
        // Validate on every selection change before notifying the listener.
        refresh();
        onChange.accept(selection);
    }

    private void refresh() {
        if (validator == null) {
            status.setEnabled(false);
            markValid();
            return;
        }

        final T selection = items.getSelectedItem();
        final BooleanWithReason r;
        if ((r = validator.apply(selection)).isTrue())
            markValid();
        else
            showError(r.getReason());

        // The glyph is disabled only when the validator passes null and nothing is selected. If
        // the validator passes null, an empty selection disables the glyph and a real selection
        // enables it. If the validator fails null, the glyph stays enabled.
        final boolean validOnEmpty = (validator != null) && validator.apply(null).getPassed();
        status.setEnabled(!validOnEmpty || (selection != null));
    }

    private void markValid() {
        status.showValid();
        selected.set(items.getSelectedItem());
    }

    private void showError(String s) {
        status.showError(s);
        selected.set(null);
    }
}
