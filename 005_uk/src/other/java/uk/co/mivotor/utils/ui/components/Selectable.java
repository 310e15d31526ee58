package uk.co.mivotor.utils.ui.components;

import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;

/**
 * Couple an object with a {@code BooleanProperty} to track whether the object has been selected.
 *
 * @param <T> the selectable object
 */
public class Selectable<T> {
    private final T item;
    private final BooleanProperty selection;
    private ChangeListener<Boolean> selectionListener;

    /**
     * Construct a {@code Selectable} with an object and selection.
     *
     * @param item     the selectable object
     * @param selected the selected state (true = selected, false = deselected)
     */
    public Selectable(T item, boolean selected) {
        this.item = item;
        this.selection = new SimpleBooleanProperty(selected);
    }

    /**
     * @return the object that is held.
     */
    public T get() {
        return item;
    }

    /**
     * @return a SimpleBooleanProperty used to track the current state of the Selectable.
     */
    public BooleanProperty selectedProperty() {
        return selection;
    }

    /**
     * @return the currently selected state of the Selectable
     */
    public boolean isSelected() {
        return selectedProperty().get();
    }

    public void setSelected(boolean selected) {
        selectedProperty().set(selected);
    }

    /**
     * Replaces any earlier callback, so only one selection handler is ever attached; it fires on
     * every change of the selected state, not only on selecting.
     */
    public void setOnSelection(Consumer<Selectable<T>> onSelect) {
        if (selectionListener != null) {
            selection.removeListener(selectionListener);
        }
        selectionListener = (o, old, current) -> onSelect.accept(this);
        selection.addListener(selectionListener);
    }
}
