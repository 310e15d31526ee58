/*
 * Turns a JavaFX MenuButton into a single-choice dropdown: each value becomes a RadioMenuItem in
 * one ToggleGroup, with the value kept as the item's user data and its label from itemLabel.
 * Choosing an entry runs that entry's action handler. The handler copies the label to the button,
 * stores the value in the selected property, optionally sets a tooltip from tooltipFunction, and
 * then calls the onChange consumer. rebuild discards and recreates every entry. setItems relabels
 * the existing entries in place. resizeButton sets the preferred width from the widest label after
 * either one.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.selection.SelectionSource;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.V.table.TextMetrics;

public final class DropdownSelector<T> {
    private final MenuButton button = new MenuButton();
    private Function<T, String> itemLabel;
    private Function<T, String> tooltipFunction;

    /**
     * Holds the selection callback; setOnSelectionChanged swaps a no-op in for null, so the action
     * handler can call it without a null check.
     */
    private SimpleObjectProperty<Consumer<T>> onChange = new SimpleObjectProperty<>(any -> {});
    private final ObjectProperty<T> selected = new SimpleObjectProperty<>();

    /**
     * Set from a SelectionSource but handed back as a plain Object; nothing else in the class
     * reads it.
     */
    private Object attachment = null;
    /**
     * Passed as the width to the tooltip made in setTooltipText; the per-item and selection
     * tooltips use 400 instead.
     */
    private double tooltipWidth = -1;
    private String placeholderText = Messages.get("dropdown.placeholder");

    public DropdownSelector(List<T> items, Function<T, String> itemLabel) {
        this(items, itemLabel, null);
    }

    /**
     * itemLabel and tooltipFunction are assigned before rebuild, because rebuild labels every item
     * and installs the tooltip handler only when a tooltip function is present. Mnemonic parsing
     * is off so underscores in labels show as typed.
     */
    public DropdownSelector(List<T> items, Function<T, String> itemLabel, Function<T, String> tooltipFunction) {
        this.itemLabel = itemLabel;
        this.tooltipFunction = tooltipFunction;
        button.setMnemonicParsing(false);
        button.setGraphicTextGap(8);
        rebuild(items, Collections.emptySet());
    }

    public DropdownSelector(List<T> items) {
        this(items, Object::toString);
    }

    public DropdownSelector() {
        this(Collections.emptyList());
    }

    public final ReadOnlyBooleanProperty focusedProperty() {
        return button.focusedProperty();
    }

    public final Node getNode() {
        return button;
    }

    /**
     * Only later rebuilds, setItems calls and width measurements use the new function; texts of
     * items already in the menu stay as they are.
     */
    public final void setItemLabel(Function<T, String> itemLabel) {
        this.itemLabel = itemLabel;
    }

    public final void setAttachment(SelectionSource selectionSource) {
        this.attachment = selectionSource;
    }

    public final void setDisabled(boolean disabled) {
        this.button.setDisable(disabled);
    }

    public final void setVisible(boolean visible) {
        this.button.setVisible(visible);
    }

    public final Object getAttachment() {
        return attachment;
    }

    /**
     * Relabels the existing entries in place instead of rebuilding, so the toggle group and the
     * current selection survive. The new list must have as many values as getItemsList returns,
     * and its order is matched to the radio items one by one.
     */
    public final void setItems(List<T> items) {
        if (items.size() != getItemsList().size()) {
            throw new IllegalArgumentException("List sizes don't match");
        }
        // Separators are not radio items, so after this filter index i of radioItems lines up with
        // index i of items even when separators are present.
        var radioItems = button.getItems().stream()
                .filter(RadioMenuItem.class::isInstance)
                .map(RadioMenuItem.class::cast)
                .toList();
        if (radioItems.isEmpty()) {
            button.setText(placeholderText);
        } else {
            for (int i = 0; i < radioItems.size(); i++) {
                var item = radioItems.get(i);
                item.setText(itemLabel.apply(items.get(i)));
                item.setUserData(items.get(i));
                // The selected entry updates the button text and the selected property directly;
                // onChange is not called here.
                if (item.isSelected()) {
                    this.button.setText(item.getText());
                    this.selected.set(items.get(i));
                }
            }
        }
        resizeButton();
    }

    /**
     * Unlike setItems, the list can have any size; every entry is new and unselected, and the
     * selected value is cleared without calling onChange.
     */
    public final void resetItems(List<T> newItems) {
        rebuild(newItems, Collections.emptySet());
        selected.set(null);
    }

    /**
     * Each position is an item index, and the separator goes after that item: {0, 2} on five items
     * gives separators after the first and the third. The entries are rebuilt, so they come back
     * unselected and the button shows the placeholder.
     */
    public final void setSeparators(Set<Integer> separatorPositions) {
        rebuild(getItemsList(), separatorPositions);
    }

    /**
     * The index counts every menu entry, separators included, so with a separator after item 0 the
     * second value sits at index 2.
     */
    public final void setItemGraphic(int i, Node graphic) {
        int size = this.button.getItems().size();
        if (i >= size) {
            throw new IllegalArgumentException("Index " + i + " out of bounds. Max size " + size);
        }
        this.button.getItems().get(i).setGraphic(graphic);
    }

    /**
     * Firing the radio runs its action handler, which updates text, selected property, tooltip and
     * onChange. An item that is already selected is filtered out, so choosing the current value
     * again triggers no callback.
     */
    public final void selectItem(T item) {
        button.getItems().stream()
                .filter(RadioMenuItem.class::isInstance)
                .map(RadioMenuItem.class::cast)
                .filter(radio -> Objects.equals(item, radio.getUserData()))
                .filter(radio -> !radio.isSelected())
                .findFirst()
                .ifPresent(MenuItem::fire);
    }

    public final void selectFirst() {
        var items = getItemsList();
        if (!items.isEmpty())
            selectItem(items.getFirst());
    }

    public final T getSelectedValue() {
        return selected.get();
    }

    public final ReadOnlyObjectProperty<T> selectedProperty() {
        return selected;
    }

    public final void setOnSelectionChanged(Consumer<T> onChange) {
        this.onChange.set(onChange != null ? onChange : any -> {});
    }

    public final void setId(String id) {
        button.setId(id);
    }

    public final void setTooltipText(String text) {
        this.button.setTooltip(Controls.createTooltip(text, tooltipWidth));
    }

    /**
     * Values come from user data in menu order; separators carry none and are dropped by the null
     * filter.
     */
    public final List<T> getItemsList() {
        return button.getItems().stream()
                .map(this::itemValue)
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Resizes because a graphic adds 25 to the measured width.
     */
    public final void setGraphic2(Node graphic) {
        this.button.setGraphic(graphic);
        resizeButton();
    }

    public final void setFullWidth() {
        button.setMaxWidth(Double.MAX_VALUE);
    }

    public final void setMinWidth(double minWidth) {
        button.setMinWidth(minWidth);
    }

    public final void setPrefWidth(double prefWidth) {
        button.setPrefWidth(prefWidth);
    }

    public final void disableItem(T item) {
        this.button.getItems().stream()
                .filter(RadioMenuItem.class::isInstance)
                .map(RadioMenuItem.class::cast)
                .filter(radio -> item.equals(radio.getUserData()))
                .findFirst()
                .ifPresent(radio -> radio.setDisable(true));
    }

    public final void enableItem(T item) {
        this.button.getItems().stream()
                .filter(RadioMenuItem.class::isInstance)
                .map(RadioMenuItem.class::cast)
                .filter(radio -> item.equals(radio.getUserData()))
                .findFirst()
                .ifPresent(radio -> radio.setDisable(false));
    }

    @SuppressWarnings("unchecked")
    private T itemValue(MenuItem menuItem) {
        return (T) menuItem.getUserData();
    }

    /**
     * Used by the constructor, resetItems and setSeparators. A fresh ToggleGroup is made on each
     * call so new entries never toggle against discarded ones.
     */
    private void rebuild(List<T> items, Set<Integer> separatorPositions) {
        button.getItems().clear();
        button.setText(placeholderText);
        var group = new ToggleGroup();
        for (int i = 0; i < items.size(); i++) {
            var item = items.get(i);
            var buttonItem = new RadioMenuItem(itemLabel.apply(item));
            buttonItem.setMnemonicParsing(false);
            buttonItem.setUserData(item);
            buttonItem.setToggleGroup(group);
            // The CSS id comes from the value's toString, not from its label.
            buttonItem.setId(CssIds.fromText(item.toString()));
            // Order matters here: the selected property is set before the tooltip is built and
            // before onChange runs, so both see the new value.
            buttonItem.setOnAction(e -> {
                button.setText(buttonItem.getText());
                selected.set(itemValue(buttonItem));
                if (tooltipFunction != null) {
                    var tip = Controls.createTooltip(tooltipFunction.apply(selected.get()), 400);
                    button.setTooltip(tip);
                }
                onChange.get().accept(selected.get());
                buttonItem.setSelected(true);
            });
            button.getItems().add(buttonItem);
            // A separator is added right after item i when i is listed.
            if (separatorPositions.contains(i)) {
                button.getItems().add(new SeparatorMenuItem());
            }
        }
        resizeButton();
        if (tooltipFunction != null) {
            installTooltipHandler();
        }
    }

    /**
     * Takes the widest label, or the placeholder text when there are no items, adds 25 for a
     * graphic and caps the result at 1000; labels measuring 80 and 140 with a graphic give 165.
     */
    private void resizeButton() {
        double width = getItemsList().stream()
                .map(item -> TextMetrics.measureColumnWidth(itemLabel.apply(item)))
                .max(Integer::compare)
                .orElse(TextMetrics.measureColumnWidth(placeholderText));
        if (button.getGraphic() != null) {
            width += 25;
        }
        double cappedWidth = Math.min(1000, width);
        button.setPrefWidth(cappedWidth);
    }

    /**
     * Replaces any mouse-click handler on the button; tooltip texts are computed from each item's
     * value at the moment of the first click.
     */
    private void installTooltipHandler() {
        button.setOnMouseClicked(e -> {
            // If we've already set tooltips for nodes, just return
            if (button.getProperties().get("tooltipsSet") != null) {
                return;
            }
            button.getProperties().put("tooltipsSet", true);
            // Install a tooltip on each radio item, once
            button.getItems().stream()
                    .filter(RadioMenuItem.class::isInstance)
                    .forEach(radio -> {
                        // Fixed width 400, the same as the selection tooltip set in rebuild.
                        var tip = Controls.createTooltip(tooltipFunction.apply(itemValue(radio)), 400);
                        Tooltip.install(radio.getStyleableNode(), tip);
                    });
        });
    }
}
