/*
 * Shows a site structure tree that compares the URLs of the current crawl with those of the
 * previous one. populateTree fetches both scoped URL lists and hands them to
 * SiteStructureDiffView. Its loadTree passes back a TreeTableController, and bindItem stores it,
 * publishes its depth and installs its root in the table. Until that callback has run, item is
 * null, and refreshData checks for that before resetting.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.BiConsumer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.InternalSeoElement;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.ui.tree.TreeTableController;

final class CrawlDiffPane extends SiteStructureTableBase {

    /**
     * The same depth is passed to both getScopedUrls calls.
     */
    private final int depth;
    private final ResultsManager results;
    /**
     * Returned by maxDepthProperty and set from the controller's depth each time a tree is bound.
     */
    private IntegerProperty countProperty = new SimpleIntegerProperty();
    private TreeTableController item;

    CrawlDiffPane(int depth, ResultsManager results, BiConsumer<RowSink, List<String>> buttons) {
        super(buttons, List.of(
                new CrawlDiffColumns()
        ));
        this.depth = depth;
        this.results = results;
    }

    @Override
    protected void populateTree() {
        // Both lists use the same depth and InternalSeoElement.all; the only difference is
        // RowSink.CURRENT versus RowSink.PREVIOUS.
        ScopedUrlList current = results.getScopedUrls(depth, RowSink.CURRENT, InternalSeoElement.all);
        ScopedUrlList previous = results.getScopedUrls(depth, RowSink.PREVIOUS, InternalSeoElement.all);

        new SiteStructureDiffView(getWindow(), results, current, previous)
                .loadTree(this::bindItem);
    }

    @Override
    protected boolean isTreeEmpty() {
        return item != null && !item.getRoot().getChildren().isEmpty();
    }

    @Override
    protected void refreshData() {
        if (item != null)
            item.reset();
    }

    @Override
    protected void prepareSort() {

    }

    @Override
    protected IntegerProperty maxDepthProperty() {
        return countProperty;
    }

    @Override
    protected void onDepthChanged(int level) {
        item.setMaxAutoExpandLevel(level);
    }

    @Override
    protected void setBusy(boolean value) {

    }

    @Override
    protected void setRefreshing(boolean value) {
        if (value)
            refreshContents();
    }

    private void bindItem(TreeTableController item) {
        this.item = item;
        countProperty.set(item.depthProperty().get());
        // The sort order is cleared before the new root is set, so a sort chosen for an earlier
        // tree is not applied to the new one; applyCurrentView then runs on the installed root.
        treeTable.getSortOrder().clear();
        treeTable.setRoot(this.item.getRoot());
        applyCurrentView();

    }
}
