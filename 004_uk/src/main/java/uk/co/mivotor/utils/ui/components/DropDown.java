package uk.co.mivotor.utils.ui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.table.TextWidthHelpers;

/**
 * A drop down that can be used either as a filter (for searching) or a selector (for settings).
 *
 * When items are set as this class's data source the drop down width will be set so that it is big enough for
 * the longest item.
 * @param <T> data type
 */
public class DropDown<T> {

    private static final Logger logger = LogManager.getLogger(DropDown.class);

    /** Parent container */
    private final MenuButton menuButton = new MenuButton();

    /** String converter */
    private Function<T, String> textConverter;

    /** Selection event handler */
    @SuppressWarnings("rawtypes")
    private SimpleObjectProperty<Consumer<T>> actionHandler =
        new SimpleObjectProperty<>((Consumer) e -> {});

    /** Currently-selected item */
    private T selectedItem = null;

    /** Currently-selected item, for listeners and bindings */
    private final ReadOnlyObjectWrapper<T> value = new ReadOnlyObjectWrapper<>();

    /** Indexes of the items that are shown but can't be chosen */
    private Set<Integer> disabledIndexes = Collections.emptySet();

    /** Tooltip of an item, or null when the items have none */
    private final Function<T, String> tooltipConverter;

    /** User data associated with this drop down */
    private Object userData = null;

    /** Text shown while no item is selected */
    private String prompt = null;

    /** Search entry shown first in the menu, or null when the drop down has no search */
    private CustomMenuItem searchItem = null;

    /**
     * Constructor - create an object with a set of items
     * @param dataItems items to add to the internal model
     * @param textConverter function used to convert a data item to a string
     */
    public DropDown(List<T> dataItems, Function<T, String> textConverter) {
        this(dataItems, textConverter, null);
    }

    /**
     * Constructor - create an object with a set of items, each with a tooltip
     * @param dataItems items to add to the internal model
     * @param textConverter function used to convert a data item to a string
     * @param tooltipConverter function used to give a data item's tooltip
     */
    public DropDown(List<T> dataItems, Function<T, String> textConverter, Function<T, String> tooltipConverter) {
        this.textConverter = textConverter;
        this.tooltipConverter = tooltipConverter;
        this.menuButton.setMnemonicParsing(false);
        this.menuButton.setGraphicTextGap(8);
        // Item text and ids depend on the converter, so it has to be set before this call.
        this.rebuildItems(dataItems, Collections.emptySet());
    }

    /**
     * Constructor - create an object with a set of items
     * @param items items to add to the internal model
     */
    public DropDown(List<T> items) {
        this(items, Object::toString);
    }

    /**
     * Constructor - create an object with no initial items
     */
    public DropDown() {
        this(Collections.emptyList());
    }

    /**
     * Get the UI object that can be used to represent this drop down
     * @return the drop down UI node
     */
    public Node getNode() {
        return this.menuButton;
    }

    /**
     * Set the text converter to be used to generate a string representation of list item
     * @param converter function to generate an item's string representation
     */
    public void setStringConverter(Function<T, String> converter) {
        // Only affects items built or updated later; text already shown on existing items is not
        // changed.
        this.textConverter = converter;
    }

    /**
     * Set the user data on the drop down
     * @param o the data
     */
    public void setUserData(Object o) {
        this.userData = o;
    }

    /**
     * Disable the drop down
     *
     * @param disable true to disable!
     */
    public void setDisable(boolean disable) {
        this.menuButton.setDisable(disable);
    }

    /**
     * Get the user data associated to this drop down
     * @return the user data
     */
    public Object getUserData() {
        return this.userData;
    }

    /**
     * Update all of the items currently in the drop down
     * @param items new items in the drop down
     */
    public void updateItems(List<T> items) {
        // Only the count is checked; new items are matched to existing entries by position.
        if (items.size() != this.getItemsUnmodifiable().size()) {
            throw new IllegalArgumentException("List sizes don't match");
        }

        // Separators are filtered out so that index i lines up with items.get(i).
        List<RadioMenuItem> radioItems = this.menuButton.getItems()
            .stream()
            .filter(i -> i instanceof RadioMenuItem)
            .map(i -> (RadioMenuItem) i)
            .collect(Collectors.toList());

        // Replace the text and data of each selectable item in place
        for (int i = 0; i < radioItems.size(); i++) {
            RadioMenuItem item = radioItems.get(i);
            item.setText(this.textConverter.apply(items.get(i)));
            item.setUserData(items.get(i));

            // Updates the shown text and selection without running the action handler.
            if (item.isSelected()) {
                this.menuButton.setText(item.getText());
                this.selectedItem = items.get(i);
                this.value.set(this.selectedItem);
            }
        }

        this.updateWidth();
    }

    /**
     * Set the items in the drop down
     * @param newItems items to set, overwrites old items
     */
    public void setItems(List<T> newItems) {
        // Rebuilding clears the selection and drops any separators.
        this.selectedItem = null;
        this.value.set(null);
        this.rebuildItems(newItems, Collections.emptySet());
    }

    /**
     * Add an item
     * @param newItem item to add
     */
    public void addItem(T newItem) {
        // Every change rebuilds all entries, which also clears the selection and separators.
        ArrayList<T> newItemList = new ArrayList<>(this.getItemsUnmodifiable());
        newItemList.add(newItem);
        this.setItems(newItemList);
    }

    /**
     * Remove an item
     * @param newItem item to remove
     */
    public void removeItem(T newItem) {
        // Removes every entry equal to the item, not just the first.
        List<T> newItemList = this.getItemsUnmodifiable()
            .stream()
            .filter(i -> !i.equals(newItem))
            .collect(Collectors.toList());
        this.setItems(newItemList);
    }

    /**
     * Add separators where necessary
     * @param indexes indexes of the places where they should be added
     */
    public void setSeparatorIndexes(Set<Integer> indexes) {
        // Index i puts a separator after the i-th item; indexes of 0 or beyond the last item add
        // none. Rebuilding clears the selection.
        List<T> items = this.getItemsUnmodifiable();
        this.selectedItem = null;
        this.value.set(null);
        this.rebuildItems(items, indexes);
    }

    /**
     * Set the selected value
     * @param value the value to select
     */
    public void setSelectedItem(T value) {
        // The value must not be null. Firing the item runs the action handler, and values already
        // selected are skipped so the handler is not run twice.
        this.menuButton.getItems()
            .stream()
            .filter(mi -> mi instanceof RadioMenuItem)
            .map(mi -> (RadioMenuItem) mi)
            .filter(rmi -> value.equals(rmi.getUserData()))
            .filter(rmi -> !rmi.isSelected())
            .findFirst()
            .ifPresent(MenuItem::fire);
    }

    /** Clear the selected item without running the action handler */
    public void clearSelection() {
        this.menuButton.getItems().stream()
            .filter(mi -> mi instanceof RadioMenuItem)
            .forEach(mi -> ((RadioMenuItem) mi).setSelected(false));
        this.selectedItem = null;
        this.value.set(null);
        this.menuButton.setText(this.prompt);
    }

    /** Select the first item in the internal model */
    public void selectFirst() {
        if (!this.getItemsUnmodifiable().isEmpty()) {
            this.setSelectedItem(this.getItemsUnmodifiable().get(0));
        }
    }

    /**
     * Get the selected item
     * @return the selected item
     */
    public T getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * The selected item, as a property to listen to or bind to
     * @return the selected item property
     */
    public ReadOnlyObjectProperty<T> valueProperty() {
        return this.value.getReadOnlyProperty();
    }

    /**
     * Add a handler to respond to item changes
     * @param handler handler to respond to item selection changes
     */
    public void setOnAction(Consumer<T> handler) {
        this.actionHandler.set(handler != null
            ? handler
            : v -> {});
    }

    /**
     * Set the id of the object
     * @param id id
     */
    public void setId(String id) {
        this.menuButton.setId(id);
    }

    /**
     * Set the text shown while no item is selected
     * @param prompt the text to show
     */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
        if (this.selectedItem == null) {
            this.menuButton.setText(prompt);
        }
    }

    /**
     * Set the tooltip of the object
     * @param tooltip text to set as the tooltip
     */
    public void setTooltip(String tooltip) {
        this.menuButton.setTooltip(ComponentFactory.createTooltip(tooltip));
    }

    /**
     * Get all items
     * @return the items in this drop down
     */
    public List<T> getItemsUnmodifiable() {
        // Separators carry no user data and are dropped here, so a null item is dropped too.
        return this.menuButton.getItems()
            .stream()
            .map(this::getItemValue)
            .filter(Objects::nonNull)
            .collect(Collectors.toUnmodifiableList());
    }

    /**
     * Set a graphic for the drop down
     *
     * @param node graphic
     */
    public void setGraphic(Node node) {
        this.menuButton.setGraphic(node);
        this.updateWidth();
    }

    /**
     * Set a graphic on one entry of the drop down
     * @param index index among all entries, separators included
     * @param node graphic
     */
    public void setGraphic(int index, Node node) {
        int size = this.menuButton.getItems().size();
        if (index >= size) {
            throw new IllegalArgumentException("Index " + index + " out of bounds. Max size " + size);
        }
        this.menuButton.getItems().get(index).setGraphic(node);
    }

    /**
     * Get the control that shows this drop down
     * @return the menu button
     */
    public MenuButton getControl() {
        return this.menuButton;
    }

    /**
     * Set the preferred width, until the items change
     * @param width preferred width
     */
    public void setPrefWidth(double width) {
        this.menuButton.setPrefWidth(width);
    }

    /**
     * Relabel the items with the current text converter, keeping the selection
     */
    public void refresh() {
        this.updateItems(this.getItemsUnmodifiable());
    }

    /**
     * Show the items at the given indexes but don't let them be chosen
     * @param indexes indexes of the items to disable
     */
    public void setDisabledIndices(Set<Integer> indexes) {
        this.disabledIndexes = Set.copyOf(indexes);
        List<RadioMenuItem> radioItems = this.menuButton.getItems()
            .stream()
            .filter(i -> i instanceof RadioMenuItem)
            .map(i -> (RadioMenuItem) i)
            .collect(Collectors.toList());
        for (int i = 0; i < radioItems.size(); i++) {
            radioItems.get(i).setDisable(this.disabledIndexes.contains(i));
        }
    }

    /**
     * Put a search field first in the menu; typing hides the entries whose text does not contain
     * the search text, ignoring case. The field stays first when the items change.
     */
    public void enableSearch() {
        if (this.searchItem != null) {
            return;
        }
        TextField searchField = new TextField();
        searchField.setId(this.menuButton.getId() == null ? null : this.menuButton.getId() + "_search");
        searchField.textProperty().addListener((observable, oldText, text) -> this.filterItems(text));
        // The menu stays open while the field is used.
        this.searchItem = new CustomMenuItem(searchField, false);
        this.menuButton.getItems().add(0, this.searchItem);
        // A new search starts whenever the menu opens.
        this.menuButton.setOnShowing(e -> searchField.clear());
    }

    /**
     * Show only the selectable entries whose text contains the given text, ignoring case; separators
     * are hidden while a search is active
     * @param text the search text
     */
    private void filterItems(String text) {
        String search = text == null ? "" : text.strip().toLowerCase(java.util.Locale.ROOT);
        for (MenuItem item : this.menuButton.getItems()) {
            if (item == this.searchItem) {
                continue;
            }
            boolean matches = item instanceof RadioMenuItem
                ? item.getText() != null && item.getText().toLowerCase(java.util.Locale.ROOT).contains(search)
                : search.isEmpty();
            item.setVisible(matches);
        }
    }

    /**
     * Make the width of the drop down fill as much width as possible
     */
    public void setFillWidth() {
        this.menuButton.setMaxWidth(Double.MAX_VALUE);
    }

    /**
     * Get the data contained within a menu item
     * @param item the item
     * @return the item's data
     */
    @SuppressWarnings("unchecked")
    private T getItemValue(MenuItem item) {
        return (T) item.getUserData();
    }

    /**
     * Reset the internal list of data items and repopulate the drop down
     * @param newItems items to add to model
     * @param separatorIndexes indexes after which a separator is added
     */
    private void rebuildItems(List<T> newItems, Set<Integer> separatorIndexes) {
        this.menuButton.getItems().clear();
        if (this.searchItem != null) {
            this.menuButton.getItems().add(this.searchItem);
        }
        this.menuButton.setText(this.prompt);
        ToggleGroup toggleGroup = new ToggleGroup();

        for (int i = 0; i < newItems.size(); i++) {
            T item = newItems.get(i);

            RadioMenuItem rmi = new RadioMenuItem(this.textConverter.apply(item));
            rmi.setMnemonicParsing(false);
            rmi.setUserData(item);
            rmi.setToggleGroup(toggleGroup);
            rmi.setDisable(this.disabledIndexes.contains(i));
            // Ids come from toString, not from the text converter, so two items with the same
            // toString get the same id.
            rmi.setId(JavaFxIds.fromUserFacingString(item.toString()));

            rmi.setOnAction(e -> {
                this.menuButton.setText(rmi.getText());
                this.selectedItem = this.getItemValue(rmi);
                this.value.set(this.selectedItem);
                if (this.tooltipConverter != null) {
                    this.menuButton.setTooltip(ComponentFactory.createTooltip(this.tooltipConverter.apply(this.selectedItem)));
                }
                this.actionHandler.get().accept(this.selectedItem);
                // Selection is set after the handler runs, so while the handler runs this item may
                // not yet show as selected.
                rmi.setSelected(true);
            });

            this.menuButton.getItems().add(rmi);

            if (separatorIndexes.contains(i)) {
                this.menuButton.getItems().add(new SeparatorMenuItem());
            }
        }

        this.updateWidth();
        if (this.tooltipConverter != null) {
            this.installItemTooltips();
        }
    }

    /**
     * Put each item's tooltip on its menu entry when the drop down is first clicked, as the entries'
     * nodes exist only once the menu has been shown
     */
    private void installItemTooltips() {
        this.menuButton.setOnMouseClicked(e -> {
            if (this.menuButton.getProperties().putIfAbsent("tooltipsSet", Boolean.TRUE) == null) {
                this.menuButton.getItems()
                    .stream()
                    .filter(i -> i instanceof RadioMenuItem)
                    .forEach(i -> Tooltip.install(i.getStyleableNode(),
                        ComponentFactory.createTooltip(this.tooltipConverter.apply(this.getItemValue(i)))));
            }
        });
    }

    /**
     * Update the width of the drop down based on the widest item text
     */
    private void updateWidth() {
        // The width falls back to 100 when there are no items; for example, a widest text of 180
        // with a graphic gives 205.
        double maxWidth = this.getItemsUnmodifiable()
            .stream()
            .map(this.textConverter::apply)
            .map(TextWidthHelpers::calculateWidthFromText)
            .max(Integer::compare)
            .orElse(100);

        if (this.menuButton.getGraphic() != null) {
            // Make room for the graphic
            maxWidth += 25;
        }

        logger.debug("maxWidth: {}", maxWidth);

        // Capped at 1000 so one very long item cannot make the control take over the layout.
        double chosenWidth = Math.min(1000, maxWidth);
        logger.debug(() -> "chosenWidth: " + chosenWidth);
        this.menuButton.setPrefWidth(chosenWidth);
    }
}
