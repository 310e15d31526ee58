/*
 * Keeps a checkbox tree cell disabled exactly while its CheckableTreeItem's checked property is
 * true, by listening to that property of whichever item the cell currently shows.
 */
package uk.co.mivotor.seospider.ui.tree;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.cell.CheckBoxTreeCell;

/**
 * Wrapper for {@link CheckBoxTreeCell} so the {@link SimpleBooleanProperty} can be observed and the
 * disabled state of the cell updated.
 */
public final class CheckBoxItemCell<T> extends CheckBoxTreeCell<T> {

    private SimpleBooleanProperty disableProperty;
    /**
     * Held in a field so the very same listener instance can be removed when the cell moves on to
     * another item.
     */
    private final ChangeListener<Boolean> disableListener = this::onDisableChanged;

    @Override
    public final void updateItem(T treeItem, boolean empty) {
        super.updateItem(treeItem, empty);

        if (treeItem != null) {
            final TreeItem<?> item = treeItemProperty().getValue();
            if (item != null && item instanceof CheckableTreeItem<?>) {
                final CheckableTreeItem<?> checkableTreeItem = (CheckableTreeItem<?>) item;

                // Cells are reused, so the previous item's property is detached first; otherwise
                // that item would keep toggling this cell.
                if (disableProperty != null) {
                    disableProperty.removeListener(disableListener);
                    disableProperty = null;
                }
                disableProperty = checkableTreeItem.checkedProperty();
                disableProperty.addListener(disableListener);
                // The listener only reports later changes, so the current value is applied now.
                setDisable(disableProperty.get());
            }
        }
    }

    private void onDisableChanged(final ObservableValue<?> obs, final Boolean oldValue, final Boolean newValue) {
        setDisable(newValue);
    }

}
