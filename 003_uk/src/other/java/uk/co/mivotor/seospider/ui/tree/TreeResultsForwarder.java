/*
 * Relays URL list events to a TreeTableView: additions and removals go straight to its tree
 * builder, reset refreshes the view, invalidate empties the tree, and filter changes update its
 * columns.
 */
package uk.co.mivotor.seospider.ui.tree;

import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.urllist.UrlListener;

import uk.co.mivotor.seospider.data.AbstractLink;

final class TreeResultsForwarder implements UrlListener {
    private TreeTableView owner;

    TreeResultsForwarder(TreeTableView owner) {
        this.owner = owner;
    }

    @Override
    public final void urlAdded(final AbstractLink url) {
        // Goes directly to the builder, with no filter test and no pending queue.
        owner.treeBuilder.addUrl(url);
    }

    @Override
    public final void urlRemoved(final AbstractLink url) {
        owner.treeBuilder.removeUrl(url);
    }

    @Override
    public final void reset() {
        owner.refresh(true);
    }

    @Override
    public final void invalidate() {
        owner.treeBuilder.clear();
    }

    @Override
    public final void filtersChanged(boolean enableAutoSort, List<AbstractColumnData> overridingColumns) {
        owner.updateColumns(enableAutoSort, overridingColumns);
    }
}
