/*
 * Loads the current crawl's scoped URLs for one crawl number into a TreeTableController and shows
 * its root in the inherited tree table. The tree is built through the controller's load call,
 * which reports progress to a cancellable dialog and hands over the root in a completion callback.
 * The base class hooks for refresh, sort and depth are routed to the controller, and the busy and
 * refreshing hooks go to refreshContents.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.IntegerProperty;

import seo.spider.results.ResultsListener;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.InternalSeoElement;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.tree.TreeTableController;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * A tab representing a single site structure.
 */
final class SiteStructureTab extends SiteStructureTableBase {
    /** The title to use when building the site structure */
    private static final String TITLE = Messages.get("crawldiff.site_structure.building_sitestructure");
    /** The site structure. This is never <code>null</code>. */
    final TreeTableController siteStructure;
    /**
     * Registered on the scoped URL list in the constructor and given this tab, so row changes in
     * that list reach the tab.
     */
    private final ResultsListener listener = new RowChangeForwarder(this);

    /**
     * Creates a new tab for showing a site structure.
     */
    SiteStructureTab(final int crawlNumber,
                     final ResultsManager results,
                     final BiConsumer<RowSink, List<String>> selectionMonitor) {
        // The base class receives the selection monitor and the four column groups shown beside
        // the tree.
        super(selectionMonitor, List.of(new IndexabilityColumns(), new IndexabilityStatusColumns(), new ResponseCodeColumns(), new CrawlDepthColumns()));
        // Only the current crawl's rows for crawlNumber are used, across all internal elements.
        final ScopedUrlList scopedUrls = results.getScopedList(crawlNumber, RowSink.CURRENT, InternalSeoElement.all);
        siteStructure = new TreeTableController(scopedUrls, SiteStructureStats.statsFactory, 2);
        scopedUrls.addResult(listener);
    }

    @Override
    protected final void populateTree() {
        final ProgressDialog progressDialog = new ProgressDialog(getWindow(), SiteStructureTab.TITLE, ProgressDialogOption.CANCELLABLE);
        // Cancelling the dialog calls the controller's cancel.
        progressDialog.setCancellable((Cancellable) siteStructure::cancel);
        progressDialog.show(new Progress(SiteStructureTab.TITLE));

        siteStructure.load(null,
                (add, total) -> progressDialog.updateProgress2(new Progress(add, total, SiteStructureTab.TITLE)),
                (result) -> {
                    // The sort order is cleared before the new root is set, so the loaded tree
                    // appears without a column sort carried over from before.
                    treeTable.getSortOrder().clear();
                    treeTable.setRoot(siteStructure.getRoot());
                    applyCurrentView();
                    // The dialog closes only here, after the root is set and the current view is
                    // applied.
                    progressDialog.close();
                });
    }

    @Override
    protected final boolean isTreeEmpty() {
        return siteStructure.isLoading();
    }

    @Override
    protected final void refreshData() {
        siteStructure.reset();
    }

    @Override
    protected final void prepareSort() {
        siteStructure.flushPending();
    }

    @Override
    protected final IntegerProperty maxDepthProperty() {
        return siteStructure.depthProperty();
    }

    @Override
    protected final void onDepthChanged(final int maxLevel) {
        // The new maximum level caps how deep the controller expands the tree automatically.
        siteStructure.setMaxAutoExpandLevel(maxLevel);
    }

    @Override
    protected final void setBusy(final boolean busy) {
        // Only true triggers a refresh and false does nothing; setRefreshing below behaves the
        // same way.
        if (busy) {
            this.refreshContents();
        }
    }

    @Override
    protected final void setRefreshing(final boolean isRefreshing) {
        if (isRefreshing) {
            this.refreshContents();
        }
    }

}
