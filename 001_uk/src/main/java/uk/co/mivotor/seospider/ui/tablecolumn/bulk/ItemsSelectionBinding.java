/*
 * Ties a ListTableView's table to its footer: item changes recount the footer's item label,
 * selected-cell changes update the footer label, and row-source events refresh the visible rows.
 * The listeners are kept in fields so that doRemove detaches the very instances that doApply
 * attached.
 */
package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.Objects;

import javafx.collections.ListChangeListener;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.tableview.AbstractFooterAction;
import uk.co.mivotor.utils.bg.selection.SelectionHandler;

final class ItemsSelectionBinding extends AbstractFooterAction {

    /**
     * Listener attached to the table's items.
     */
    private final ListChangeListener<AbstractLink> itemsListener;
    private final ListChangeListener<Object> selectionListener;
    private final SelectionHandler refreshListener;

    private ListTableView owner;

    ItemsSelectionBinding(ListTableView owner) {
        // requireNonNull makes a null owner fail at once with NullPointerException, before the
        // footer is read.
        super(Objects.requireNonNull(owner).footer, new TableOwnerCallbacks(owner));
        this.owner = owner;
        // The change details are ignored; the label is simply rebuilt from the current item count.
        itemsListener = change -> owner.runPendingUpdate();
        selectionListener = change -> this.updateLabel();
        var ref = owner;
        refreshListener = () -> owner.refreshVisibleRows();
    }

    @Override
    protected final void doApply() {
        owner.table.getItems()
                .addListener(itemsListener);
        owner.rowSource.select(refreshListener);
        owner.table.getSelectionModel().getSelectedCells()
                .addListener(selectionListener);
    }

    @Override
    protected final void doRemove() {
        owner.table.getItems()
                .removeListener(itemsListener);
        owner.rowSource.deselect(refreshListener);
        owner.table.getSelectionModel().getSelectedCells()
                .removeListener(selectionListener);
    }

    @Override
    protected final int getCount() {
        // Counts selected cells rather than rows.
        return owner.table.getSelectionModel().getSelectedCells().size();
    }
}
