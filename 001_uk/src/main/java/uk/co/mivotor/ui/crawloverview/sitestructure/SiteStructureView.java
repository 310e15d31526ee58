/*
 * Shows the site-structure tree for the current crawl's URL list at one index, with indexability,
 * indexability status, response-code and crawl-depth column sets. The constructor builds the
 * TreeController and registers a listener on that list. updateButtons reloads the controller
 * behind a cancellable progress dialog and installs the new root once loading finishes. Pending
 * state, reset and expand depth are delegated to the controller.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.IntegerProperty;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeController;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

final class SiteStructureView extends AbstractDepthTable {

    private static final String TITLE = Messages.translate("crawldiff.site_structure.building_sitestructure");
    final TreeController siteStructure;
    private final DelegatingListener listener = new DelegatingListener(this);

    SiteStructureView(
            int index,
            CrawlSessionResults results,
            BiConsumer<CrawlDiffType, List<String>> exporter
    ) {
        super(exporter, List.of(
                new IndexabilityColumns(),
                new IndexabilityStatusColumns(),
                new ResponseCodeColumns(),
                new CrawlDepthColumns()
        ));
        var currentUrlList = results.getFilterResult(index, CrawlDiffType.CURRENT, InternalTabFilter.all);
        siteStructure = new TreeController(currentUrlList, SiteStructureStats.STATS_FACTORY, 2);
        // The listener wraps this view, so changes to the current URL list are forwarded back to
        // it.
        currentUrlList.addListener(listener);
    }

    @Override
    protected void updateButtons() {
        var progressDialog = new ProgressDialog(getWindow(), TITLE, ProgressDialogOption.CANCELLABLE);
        // Cancelling the dialog is routed to the controller's cancel method.
        progressDialog.setCancellable((Cancellable) siteStructure::cancel);
        progressDialog.show(new Progress(TITLE));

        // Progress callbacks update the dialog with the done and max values. The completion
        // callback clears the sort order, swaps in the new root and reconfigures the columns, and
        // only then closes the dialog.
        siteStructure.reload(
                null,
                (d, max) -> progressDialog.updateProgress(new Progress(d, max, TITLE)),
                maxDepth -> {
                    treeTable.getSortOrder().clear();
                    treeTable.setRoot(siteStructure.getRoot());
                    configureColumns();
                    progressDialog.close();
                }
        );
    }

    @Override
    protected boolean hasNoData() {
        return this.siteStructure.isPending();
    }

    @Override
    protected void resetView() {
        siteStructure.reset();
    }

    /**
     * Runs whatever work the controller holds as pending; hasNoData reports that same pending
     * flag.
     */
    @Override
    protected void reloadData() {
        siteStructure.runPending();
    }

    @Override
    protected IntegerProperty maxDepthProperty() {
        return siteStructure.maxDepthProperty();
    }

    @Override
    protected void setMaxDepth(int clicks) {
        siteStructure.setExpandDepth(clicks);
    }

    @Override
    protected void setLoading(boolean isLoading) {
        if (isLoading) {
            clearIfNoData();
        }
    }

    @Override
    protected void setEnabled(boolean enabled) {
        if (enabled) {
            clearIfNoData();
        }
    }
}
