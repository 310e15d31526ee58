/*
 * Menu data for tables that offer only copying: both kinds of selection produce a one-entry list
 * holding a copy item, and the items, selection model and callback are ignored.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.ui.table.TableSelectionModel;

public class CopyOnlyContextMenuData<T> implements ContextMenuData<T> {
    @Override
    public List<ContextMenuItem> getSingleCellSelectContextMenu(T item, TableCopyHandler copyHandler, TableSelectionModel<T> selectionModel, Callback onSelectionChanged) {
        // Arrays.asList returns a fixed-size list, so a caller that adds entries gets
        // UnsupportedOperationException.
        return Arrays.asList(new CopyContextMenuItem(copyHandler));
    }

    @Override
    public List<ContextMenuItem> getMultiCellSelectContextMenu(List<T> items, TableCopyHandler copyHandler, TableSelectionModel<T> selectionModel, Callback onSelectionChanged) {
        // Multi-cell selections reuse the single-cell menu and pass null as the item, because the
        // copy entry never reads it.
        return getSingleCellSelectContextMenu(null, copyHandler, selectionModel, onSelectionChanged);
    }
}
