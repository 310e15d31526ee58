/*
 * Keeps a check-box tree cell's disabled state matched to the disabled flag of the
 * DisableableTreeItem it currently shows, by listening to that flag and copying each change onto
 * the cell.
 */
package uk.co.mivotor.seospider.ui.treetable;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.cell.CheckBoxTreeCell;

public final class BoundCheckBoxTreeCell<T> extends CheckBoxTreeCell<T>
{
    private SimpleBooleanProperty disableProperty;

    /**
     * Held in a field so that the same listener instance can later be passed to removeListener.
     */
    private final ChangeListener<Boolean> disableListener = (observable, oldValue, newValue)
            -> onDisableChanged(observable, oldValue, newValue);

    @Override
    public final void updateItem(final T item, final boolean empty)
    {
        super.updateItem(item, empty);
        if (item != null)
        {
            final TreeItem<T> treeItem = getTreeItem();
            if (treeItem instanceof DisableableTreeItem)
            {
                DisableableTreeItem dti = (DisableableTreeItem)treeItem;
                // Cells are reused for different items, so the listener on the previous item's
                // flag is removed first; otherwise that item would keep toggling this cell.
                if (disableProperty != null)
                {
                    disableProperty.removeListener(disableListener);
                    disableProperty = null;
                }
                disableProperty = dti.disabledProperty();
                disableProperty.addListener(disableListener);
                // Applies the current value at once, because the listener fires only on later
                // changes.
                setDisable(disableProperty.get());
            }
        }
    }

    private void onDisableChanged(final ObservableValue observable, final Boolean oldValue, final Boolean newValue) {
        setDisable(newValue);
    }
}
