package uk.co.mivotor.utils.ui.components;

import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;

/**
 * Wraps an object of generic type with simpler added selection functionality.
 * @param <T> type of the wrapped object
 */
public class Selectable<T> {
    private final T value;
    private final BooleanProperty selected;
    /**
     * The listener is kept so the next setOnSelection call can remove it. This leaves at most one
     * onSelect callback attached at a time.
     */
    private ChangeListener<Boolean> selectionListener;

    public Selectable(T value, boolean isSelected) {
        this.value = value;
        this.selected = new SimpleBooleanProperty(isSelected);
    }

    public T get() {
        return value;
    }

    public BooleanProperty selectedProperty() {
        return selected;
    }

    public boolean isSelected() {
        return selectedProperty().get();
    }

    public void setSelected(boolean selected) {
        selectedProperty().set(selected);
    }

    /**
     * Allows the user to quickly define behaviour for
     * selection/deselection events.
     */
    public void setOnSelection(Consumer<Selectable<T>> onSelect) {
        // clean up the last selection listener if it exists
        if (selectionListener != null) {
            // Only the listener added here is removed. Listeners attached directly through
            // selectedProperty() stay in place.
            selected.removeListener(selectionListener);
        }

        // add a new listener which calls the onSelect Consumer with this instance
        // we need to keep track of it so, when we call setOnSelection multiple times,
        // we don't multiple onSelect functionality which could be heavyweight
        selectionListener = (o, oldVal, newVal) -> onSelect.accept(this);
        // This fires on both selection and deselection. It does not fire when set to the current
        // value, because the property reports only real changes.
        selected.addListener(selectionListener);
    }
}
