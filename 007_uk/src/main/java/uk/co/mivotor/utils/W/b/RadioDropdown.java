/*
 * Drop-down button whose menu holds one radio item per value, all in one toggle group, so at most
 * one is selected. populate builds the items and stores each value as the item's user data. Firing
 * an item sets the button text, the selected property and the tooltip, then calls the change
 * callback. getItemValues reads the values back from user data, and updateWidth sizes the button
 * from the widest label. setItems relabels the existing items in place, while resetItems rebuilds
 * them and clears the selection.
 */
package uk.co.mivotor.utils.W.b;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;

public final class RadioDropdown<T> {

    private final MenuButton btn = new MenuButton();
    private Function<T, String> labeler;
    private Function<T, String> tooltipFn;
    /**
     * Starts as a no-op so the action handler can call it without a null check. setOnChange keeps
     * that rule by replacing null with a no-op.
     */
    private SimpleObjectProperty<Consumer<T>> onChange = new SimpleObjectProperty<>(t -> {
    });
    private final ObjectProperty<T> selected = new SimpleObjectProperty<>();
    private Object context = null;
    private double tooltipWidth = -1;


    /**
     * Shown on the button while no item has been chosen, and measured for the width when there are
     * no items.
     */
    private String placeholderText = uk.co.mivotor.utils.x.Messages.getString("dropdown.placeholder");

    public RadioDropdown(List<T> data, Function<T, String> labeler, Function<T, String> tooltipFn) {
        this.labeler = labeler;
        this.tooltipFn = tooltipFn;

        // Mnemonic parsing is off so that underscores in labels show as typed.
        btn.setMnemonicParsing(false);
        btn.setGraphicTextGap(8);
        // The labeler must be set before this call, because populate applies it to each value.
        populate(data, Collections.emptySet());
    }

    public RadioDropdown(List<T> data, Function<T, String> labeler) {
        this(data, labeler, null);
    }

    public RadioDropdown(List<T> data) {
        this(data, Object::toString);
    }

    public RadioDropdown() {
        this(Collections.emptyList());
    }

    public final Node getNode() {
        return btn;
    }

    public final void setLabeler(Function<T, String> labeler) {
        this.labeler = labeler;
    }

    public final void setContext(uk.co.mivotor.utils.F.LevelGroup context) {
        this.context = context;
    }

    public final void setDisabled(boolean b) {
        btn.setDisable(b);
    }

    public final Object getContext() {
        return context;
    }

    public final void setItems(List<T> data) {
        // Only new values for the existing items are accepted. The count must match the current
        // values, and value i goes to radio item i in menu order.
        if (data.size() != this.getItemValues().size()) {
            throw new IllegalArgumentException("List sizes don't match");
        }

        var items = this.btn.getItems().stream()
                .filter(RadioMenuItem.class::isInstance)
                .map(RadioMenuItem.class::cast)
                .toList();

        if (items.isEmpty()) {
            btn.setText(placeholderText);
        } else {
            for (int i = 0; i < items.size(); i++) {
                var item = items.get(i);
                item.setText(labeler.apply(data.get(i)));
                item.setUserData(data.get(i));

                // The selected item keeps its position. The button text and selected value
                // therefore follow the new value at that position without the change callback
                // being called.
                if (item.isSelected()) {
                    btn.setText(item.getText());
                    selected.set(data.get(i));
                }
            }
        }

        // The labels changed, so the preferred width is recomputed.
        updateWidth();
    }

    public final void resetItems(List<T> data) {
        populate(data, Collections.emptySet());
        // populate drops all items and their selection, so the selected value is cleared to match.
        // The change callback is not called here.
        selected.set(null);
    }

    /**
     * Firing runs the item's action handler, so choosing a value this way updates the text,
     * selection and tooltip and calls the change callback. A value that is absent or already
     * selected does nothing.
     */
    public final void selectItem(T item) {
        btn.getItems().stream()
                .filter(RadioMenuItem.class::isInstance)
                .map(RadioMenuItem.class::cast)
                .filter(each -> Objects.equals(item, each.getUserData()))
                .filter(each -> !each.isSelected())
                .findFirst()
                .ifPresent(MenuItem::fire);
    }

    public final void selectFirst() {
        if (!getItemValues().isEmpty()) {
            selectItem(getItemValues().getFirst());
        }
    }

    public final T getSelected() {
        return selected.get();
    }

    public final ReadOnlyObjectProperty<T> selectedProperty() {
        return selected;
    }

    public final void setOnChange(Consumer<T> fn) {
        this.onChange.set(fn != null ? fn : t -> {
        });
    }

    public final void setId(String id) {
        this.btn.setId(id);
    }

    public final void assignItemIds() {
        btn.getItems().forEach(item -> item.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(item.getText())));
    }

    public final void setTooltip(String val) {
        btn.setTooltip(FormControls.tooltip(val, this.tooltipWidth));
    }

    public final void setTooltipWidth(double val) {
        this.tooltipWidth = -1;
    }

    /**
     * Separators carry no user data, so the null filter leaves only the radio items' values, in
     * menu order.
     */
    public final List<T> getItemValues() {
        return btn.getItems().stream()
                .map(this::itemValue)
                .filter(Objects::nonNull)
                .toList();
    }

    public final void setGraphic(Node node) {
        this.btn.setGraphic(node);
        updateWidth();
    }

    public final void setMaxWidthUnlimited() {
        this.btn.setMaxWidth(Double.MAX_VALUE);
    }

    public final void setMinWidth(double val) {
        btn.setMinWidth(val);
    }

    public final void setPrefWidthDefault(double val) {
        btn.setPrefWidth(400);
    }

    /**
     * Returns null for separators, which have no user data.
     */
    private T itemValue(MenuItem item) {
        return (T) item.getUserData();
    }

    /**
     * separatorsAfter holds the data indices after which a separator is inserted. Every call from
     * this class passes an empty set.
     */
    private void populate(List<T> data, Set<Integer> separatorsAfter) {
        btn.getItems().clear();
        btn.setText(placeholderText);

        // A fresh group for each rebuild keeps old and new items from sharing a selection.
        ToggleGroup group = new ToggleGroup();

        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);

            var radioItem = new RadioMenuItem(labeler.apply((T) item));
            radioItem.setMnemonicParsing(false);
            radioItem.setUserData(item);
            radioItem.setToggleGroup(group);
            // The id is derived from the value's toString, not from the label. It can therefore
            // differ from the id that assignItemIds later sets from the text.
            radioItem.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(item.toString()));
            // The selected property is set before the callback runs, so the callback sees the new
            // value through getSelected as well as through its argument.
            radioItem.setOnAction(e -> {
                btn.setText(radioItem.getText());
                selected.set(itemValue(radioItem));
                if (tooltipFn != null) {
                    btn.setTooltip(FormControls.defaultTooltip(tooltipFn.apply(selected.get())));
                }
                onChange.get().accept(selected.get());
                // Marking the item selected lets selectItem skip it on a repeat request.
                radioItem.setSelected(true);
            });

            btn.getItems().add(radioItem);

            if (separatorsAfter.contains(i)) {
                btn.getItems().add(new SeparatorMenuItem());
            }
        }

        updateWidth();

        // Tooltips are added on the first click of the button, not here.
        if (tooltipFn != null) {
            installTooltips();
        }
    }

    /**
     * Takes the widest measured label, adds 25 when a graphic is set and caps the result at 1000.
     * Example: labels of 120 and 180 with a graphic give 205. With no items, the placeholder's
     * width is used.
     */
    private void updateWidth() {
        double targetWidth = getItemValues().stream()
                .map(labeler)
                .map(uk.co.mivotor.utils.W.h.TextMeasure::measureWidth)
                .max(Integer::compare)
                .orElse(uk.co.mivotor.utils.W.h.TextMeasure.measureWidth(placeholderText));

        if (btn.getGraphic() != null) {
            targetWidth += 25;
        }

        targetWidth = Math.min(1000.0, targetWidth);
        btn.setPrefWidth(targetWidth);
    }

    private void installTooltips() {
        btn.setOnMouseClicked(e -> {
            // The flag stored in the button's properties makes the tooltips install only once,
            // however often the button is clicked.
            if (btn.getProperties().get("tooltipsSet") == null) {
                btn.getProperties().put("tooltipsSet", true);

                btn.getItems().stream()
                        .filter(RadioMenuItem.class::isInstance)
                        .forEach(item -> Tooltip.install(item.getStyleableNode(), FormControls.defaultTooltip(tooltipFn.apply(itemValue(item)))));
            }
        });
    }
}
