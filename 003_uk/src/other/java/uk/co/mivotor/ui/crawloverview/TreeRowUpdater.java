/*
 * Keeps an element's tree node in step with its filter keys, and builds the label path used to
 * find a filter's row. Children are matched to filter keys by position: existing rows are reused
 * and updated in place, missing ones are created, and surplus ones are removed.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementDescriptions;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Updater for rows in the overview tab
 */
public final class TreeRowUpdater implements TreeRowContent {

    @Override
    public final List<String> rowValuesFor(final SeoElement seoElement, final SeoElementFilterKey filterKey) {
        return buildRowValues(seoElement, filterKey);
    }

    @Override
    public final void updateChildren(final TreeItem<OverviewItem> treeItem) {
        // The keys come from the node's own element, so updateChildren works on whatever element
        // the node currently holds.
        final List<SeoElementFilterKey> filterKeys = treeItem.getValue().getSourceType().getFilterKeys();
        syncChildren(treeItem, filterKeys);
    }

    static List<String> buildRowValues(final SeoElement seoElement,
                                       final SeoElementFilterKey filterKey) {
        // Returns the element name followed by the filter's description for the current crawl job;
        // the selection handler puts the root label in front to form a tree path.
        final String description = SeoElementDescriptions.getDescription(filterKey,
                seoElement.getResults().getCrawlJob());
        return List.of(seoElement.getName(), description);
    }

    static void syncChildren(final TreeItem<OverviewItem> treeItem,
                             final List<SeoElementFilterKey> filterKeys) {
        final SeoElement seoElement = treeItem.getValue().getSourceType();
        for (int x = 0; x < filterKeys.size(); x++) {
            final SeoElementFilterKey filterKey = filterKeys.get(x);
            // For example, three keys and two existing children reuse children 0 and 1 and append
            // a new row for key 2.
            if (x >= treeItem.getChildren().size()) {
                final DataRow filterRow = OverviewPanel.createElementNode(seoElement, filterKey);
                treeItem.getChildren().add(new TreeItem<>(filterRow));
            } else {
                // The cast expects every child to hold a DataRow. Only the element and description
                // are refreshed; the label and filter key set when the row was created stay as
                // they were.
                final DataRow existingFilterRow = (DataRow) treeItem.getChildren().get(x).getValue();
                existingFilterRow.element = seoElement;
                existingFilterRow.description = SeoElementDescriptions.getDescription(filterKey,
                        seoElement.getResults().getCrawlJob());
            }
        }
        // For example, two keys and four children remove children 2 and 3, because the end index
        // of remove is exclusive.
        if (filterKeys.size() < treeItem.getChildren().size()) {
            treeItem.getChildren().remove(filterKeys.size(), treeItem.getChildren().size());
        }
    }

}
