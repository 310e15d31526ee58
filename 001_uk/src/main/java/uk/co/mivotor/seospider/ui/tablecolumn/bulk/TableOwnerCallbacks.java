/*
 * Each add, remove or invalidate is queued on the owner's pending operations before an update is
 * scheduled, so the queued work is in place when the update runs. A reset only pauses updates, and
 * filter changes are passed on to updateRowsLater.
 */
package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListener;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Forwards url list events to the owning {@link ListTableView}.
 */
final class TableOwnerCallbacks implements UrlListener {

    private ListTableView owner;

    TableOwnerCallbacks(ListTableView listTableView) {
        Objects.requireNonNull(listTableView);
        owner = listTableView;
    }

    @Override
    public final void urlAdded(AbstractLink link) {
        owner.pending.add(link);
        owner.scheduleUpdate();
    }

    @Override
    public final void urlRemoved(AbstractLink link) {
        owner.pending.remove(link);
        owner.scheduleUpdate();
    }

    @Override
    public final void reset() {
        owner.pauseUpdates();
    }

    @Override
    public final void invalidate() {
        // A clear is queued rather than run directly, so it applies in order after the adds and
        // removes queued before it.
        owner.pending.clear();
        owner.scheduleUpdate();
    }

    @Override
    public final void filtersChanged(List<FieldId> fields, boolean adjusted) {
        owner.updateRowsLater(adjusted, fields);
    }
}
