package uk.co.mivotor.utils.ui.components;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.cell.CheckBoxListCell;

/**
 * A ListView that can have items checked and unchecked
 * @param <T> data type
 */
public class CheckListView<T> {

    /** Backing ListView */
    private final ListView<T> listView;

    /** Check properties */
    private final Map<T, BooleanProperty> checkProperties = new HashMap<>();

    /**
     * Construct with a list of items
     * @param items items to include
     */
    public CheckListView(ObservableList<T> items) {
        // The check states are taken from the items present now, so items added to the list later
        // have no entry and their cells get null from the cell factory.
        this.listView = new ListView<>(items);
        // Items are keys in a HashMap, so equal items share one check state and the list keeps a
        // single entry per equal value.
        items.forEach(i -> this.checkProperties.put(i, new SimpleBooleanProperty()));
        this.listView.setCellFactory(lv -> new CheckBoxListCell<>(this.checkProperties::get));
    }

    /**
     * Get the node that represents the ListView
     * @return the ListView
     */
    public Node getNode() {
        return this.listView;
    }

    /**
     * Get all checked items
     * @return list of checked items
     */
    public List<T> getCheckedItems() {
        // HashMap order is not list order, so the checked items come back in no particular order.
        return this.checkProperties.entrySet()
            .stream()
            .filter(entry -> entry.getValue().get())
            .map(Map.Entry::getKey)
            .collect(Collectors.toUnmodifiableList());
    }

    /**
     * Check all items
     */
    public void checkAll() {
        this.checkProperties.values().forEach(cp -> cp.set(true));
    }

    /**
     * Clear all items
     */
    public void uncheckAll() {
        this.checkProperties.values().forEach(cp -> cp.set(false));
    }
    
    /**
     * Check an item
     */
    public void check(T value) {
        // Throws NullPointerException for an item that was not in the list when this view was
        // built.
        Objects.requireNonNull(checkProperties.get(value)).set(true);
    }
    
    /**
     * Get if an item is checked
     */
    public boolean isChecked(T value) {
    	return Objects.requireNonNull(checkProperties.get(value)).get();
    }
    
    /**
     * Get the index of an item
     */
    public int getIndex(T value) {
    	// Gives -1 when the value is absent.
    	return this.listView.getItems().indexOf(value);
    }

    /**
     * Set the min height of the list
     * @param height height
     */
    public void setMinHeight(double height) {
        this.listView.setMinHeight(height);
    }

    /**
     * Set the preferred height of the list
     * @param height height
     */
    public void setPrefHeight(double height) {
        this.listView.setPrefHeight(height);
    }

    /**
     * Set the max height of the list
     * @param height height
     */
    public void setMaxHeight(double height) {
        this.listView.setMaxHeight(height);
    }

    /**
     * Set the id of the list
     * @param id id
     */
    public void setId(String id) {
        this.listView.setId(id);
    }
}
