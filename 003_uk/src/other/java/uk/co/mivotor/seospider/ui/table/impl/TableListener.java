/*
 * Forwards URL list events to the panel. Additions and removals are queued as pending changes, and
 * invalidation queues a clearing of the rows. A reset marks the panel to refresh and re-sort on
 * its next pending pass, and filter changes go to updateItems.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.urllist.UrlListener;

import uk.co.mivotor.seospider.data.AbstractLink;

final class TableListener implements UrlListener {
    private SeoTablePanel panel;

    /**
     * Construct listener
     */
    TableListener(SeoTablePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void urlAdded(AbstractLink url) {
        panel.pendingChanges.add(url);
    }

    @Override
    public final void urlRemoved(AbstractLink url) {
        panel.pendingChanges.remove(url);
    }

    @Override
    public final void reset() {
        panel.markFiltered();
    }

    @Override
    public final void invalidate() {
        // Queues a clear of all rows.
        panel.pendingChanges.clear();
    }

    @Override
    public final void filtersChanged(boolean initial, List<AbstractColumnData> columns) {
        panel.updateItems(initial, columns);
    }

}
