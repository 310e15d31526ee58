package uk.co.mivotor.seospider.ui.tree;

import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.results.ResultsListener;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Passes result events directly to the owner's tree builder, bypassing the controller's pending
 * queue.
 */
final class TreeResultsForwarder implements ResultsListener {
    private TreeTableView owner;

    TreeResultsForwarder(TreeTableView owner) {
        this.owner = owner;
    }

    @Override
    public final void onUrlAdded(final AbstractLink url) {
        owner.treeBuilder.addUrl(url);
    }

    @Override
    public final void onUrlRemoved(final AbstractLink url) {
        owner.treeBuilder.removeUrl(url);
    }

    @Override
    public final void onStart() {
        owner.refresh(true);
    }

    @Override
    public final void onStop() {
        // Stopping clears the tree instead of keeping the results.
        owner.treeBuilder.clear();
    }

    @Override
    public final void onColumnsChanged(boolean enableAutoSort, List<AbstractColumnData> overridingColumns) {
        owner.updateColumns(enableAutoSort, overridingColumns);
    }
}
