/*
 * Wraps a DropDown and a ValidationGlyph in one BorderPane and checks the selection against a list
 * of BoundAction filters. Each filter's state text acts as an error: refresh takes the first
 * filter whose state has text, shows its label and action on the glyph and clears selected; with
 * none, the glyph shows valid and selected mirrors the drop-down's item. refresh runs after
 * selection changes, item changes, filter additions and any filter state change. validProperty is
 * bound to the AND of all filters' enabled expressions and rebound whenever the filter list
 * changes.
 */
package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.ui.components.DropDown;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;

public final class ItemPicker<T> implements PickerControl<T> {

    private final DropDown<T> dropdown;
    private final ObjectProperty<T> selected = new SimpleObjectProperty<>();
    private final ValidationGlyph statusBar = ValidationGlyph.create();
    private final BorderPane container = new BorderPane();

    private final BooleanProperty valid = new SimpleBooleanProperty(true);
    /**
     * Order matters: refresh reports only the first filter whose state has text.
     */
    private final ObservableList<BoundAction> filters = FXCollections.observableList(new ArrayList<>());

    /**
     * A no-op default lets onSelectionChanged call it without a null check; setOnChange maps null
     * back to a no-op.
     */
    private Consumer<T> onChange = o -> {
        // no-op until a consumer is set
    };
    /**
     * Starts false; while no filter has text, the glyph is enabled only after markReady has run.
     */
    private boolean ready = false;

    public ItemPicker(final List<T> items, final Function<T, String> labelFxn) {
        selected.set(null);
        dropdown = new DropDown<>(items, labelFxn);
        dropdown.selectFirst();
        dropdown.setOnAction(this::onSelectionChanged);
        container.setCenter(dropdown.getNode());

        final Node statusNode = statusBar.getNode();
        BorderPane.setMargin(statusNode, new Insets(0, 0, 0, 5));
        container.setRight(statusNode);
        // Called once here because the list listener added next fires only on later changes.
        updateValidity();
        filters.addListener(
                (ListChangeListener) change -> updateValidity());
    }

    public void markReady(final boolean ready) {
        this.ready = true;
    }

    public BooleanProperty disableProperty2() {
        return dropdown.getNode().disableProperty();
    }

    public void setItems(final List<T> items) {
        dropdown.setItems(items);
        refresh();
    }

    public Node getView() {
        return container;
    }

    public void select(final T value) {
        dropdown.setSelectedItem(value);
        refresh();
    }

    public void clearSelection() {
        dropdown.clearSelection();
        refresh();
    }

    public Optional<T> getSelected() {
        final T sel = dropdown.getSelectedItem();
        return Optional.ofNullable(sel);
    }

    public ReadOnlyObjectProperty<T> selectedProperty() {
        return dropdown.valueProperty();
    }

    public List<T> getItems() {
        return dropdown.getItemsUnmodifiable();
    }

    public void setFilterText(final String filterText) {
        dropdown.setTooltip(filterText);
    }

    @Override
    public final void setLabelFunction(final LabelFunction<T> labelFxn) {
        if (labelFxn != null) {
            // Recomputed whenever the drop-down value changes, turning the label function's text
            // for the selected item into this filter's state, so refresh treats it like any other
            // filter.
            final ObjectBinding<ActionText> labelBinding =
                    Bindings.createObjectBinding(() ->
                            ActionText.ofOption(labelFxn.apply(dropdown.getSelectedItem())), dropdown
                            .valueProperty());
            addFilter(new BoundAction(labelBinding));
        }
    }

    @Override
    public final void addFilter(final BoundAction filterBinding) {
        filters.add(filterBinding);
        // Each later state change re-runs refresh; the trailing refresh applies the new filter at
        // once.
        filterBinding.getState().addListener((observable, oldValue, newValue) -> refresh());
        refresh();
    }

    @Override
    public final void clearFilters() {
        filters.clear();
    }

    @Override
    public final ReadOnlyBooleanProperty validProperty() {
        return valid;
    }

    public void setOnChange(final Consumer<T> onChange) {
        this.onChange = onChange == null ? o -> {
        } : onChange;
    }

    public void setSearchText(final String text) {
        dropdown.setId(text);
    }

    public void setSelected(final T newValue) {
        dropdown.setSelectedItem(newValue);
    }

    private void onSelectionChanged(final T newValue) {
        // Status and selected are updated before onChange runs, so the consumer sees the refreshed
        // state.
        refresh();
        onChange.accept(newValue);
    }

    private void refresh() {
        final var firstActive = filters.stream()
                .filter(activeFilter -> activeFilter.getState().get().hasText())
                .findFirst();
        if (firstActive.isEmpty()) {
            resetSelection();
            statusBar.setEnabled(ready);
        } else {
            // Later filters with text are not shown until every earlier one has none.
            showStatus(firstActive.get().getState().get().getLabel(), firstActive.get().getAction());
            statusBar.setEnabled(true);
        }
    }

    private void resetSelection() {
        statusBar.showValid();
        selected.set(dropdown.getSelectedItem());
    }

    private void showStatus(final String statusMessage, final Runnable reload) {
        statusBar.showError(statusMessage, reload);
        selected.set(null);
    }

    private void updateValidity() {
        // Unbinding first means that once the list is empty, valid stays unbound with its last
        // value, which is true initially.
        valid.unbind();
        if (!filters.isEmpty()) {
            // Example: filters a, b and c reduce to (a and b) and c, so valid is true only while
            // every filter is enabled.
            filters.stream().map(BoundAction::getEnabled).reduce(BooleanExpression::and)
                    .ifPresent(andedFils -> {
                        valid.bind(andedFils);
                    });
        }
    }

}
