/*
 * Shows a site-structure tree that compares a crawl's current and previous URL lists for one row,
 * using diff columns only. updateButtons fetches both lists unfiltered and hands them to a
 * SiteStructureLoader. Its callback, bindNode, stores the resulting TreeController and installs
 * its root in the inherited treeTable. Until that callback runs the node field is null, which is
 * why resetView checks for it.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.ui.treetable.TreeController;

final class DiffSiteStructureItem extends AbstractDepthTable {

    private final int rowIndex;
    private final CrawlSessionResults results;
    /**
     * Holds a copy of the controller's max depth taken when a node is bound. It is set with the
     * value, not bound to the property, so later changes in the controller don't reach it.
     */
    private IntegerProperty countProperty = new SimpleIntegerProperty();
    private TreeController node;

    DiffSiteStructureItem(
            int rowIndex,
            CrawlSessionResults results,
            BiConsumer<CrawlDiffType, List<String>> exporter
    ) {
        super(exporter, List.of(
                new CrawlDiffColumns()
        ));
        this.rowIndex = rowIndex;
        this.results = results;
    }

    @Override
    protected void updateButtons() {
        var currentUrlList = results.getFilterResult(rowIndex, CrawlDiffType.CURRENT, InternalTabFilter.all);
        var previousUrlList = results.getFilterResult(rowIndex, CrawlDiffType.PREVIOUS, InternalTabFilter.all);

        new SiteStructureLoader(getWindow(), results, currentUrlList, previousUrlList).load(this::bindNode);
    }

    @Override
    protected boolean hasNoData() {
        boolean hasData = false;
        if (node != null) {
            hasData = !node.getRoot().getChildren().isEmpty();
        }

        return hasData;
    }

    @Override
    protected void resetView() {
        if (node != null) {
            node.reset();
        }
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected IntegerProperty maxDepthProperty() {
        return countProperty;
    }

    @Override
    protected void setMaxDepth(int clicks) {
        node.setExpandDepth(clicks);
    }

    @Override
    protected void setLoading(boolean isLoading) {

    }

    @Override
    protected void setEnabled(boolean enabled) {
        if (enabled) {
            clearIfNoData();
        }
    }

    /**
     * Stores the node before touching the table so that later calls such as setMaxDepth and
     * resetView act on it. The sort order is cleared before the new root goes in, and the columns
     * are then configured for that root.
     */
    private void bindNode(TreeController node) {
        this.node = node;
        countProperty.set(node.maxDepthProperty().get());
        treeTable.getSortOrder().clear();
        treeTable.setRoot(node.getRoot());
        configureColumns();
    }
}
