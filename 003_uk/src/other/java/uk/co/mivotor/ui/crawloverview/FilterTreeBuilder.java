/*
 * Builds the overview-tree rows and subtrees for an element's accessibility filters, grouped by
 * WCAG category. rowValuesFor turns one filter key into a path: the element name, then either the
 * overview label or the category's violation key, then the key itself. updateChildren fills an
 * empty element node with one overview node and one node per selectable category. Each of those
 * nodes holds leaf DataRows made by OverviewPanel.createElementNode. In both methods the
 * category's own violation key is kept out of its list of children.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

import org.jetbrains.annotations.NotNull;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.accessibility.WcagLevelMapping;

public final class FilterTreeBuilder implements TreeRowContent {
    @NotNull
    @Override
    public final List<String> rowValuesFor(@NotNull SeoElement seoElement, @NotNull SeoElementFilterKey filterKey) {
        // Every filter key passed here must map to a WCAG category; a key with no mapping makes
        // orElseThrow throw NoSuchElementException.
        WcagCategory category = WcagLevelMapping.findLevel(filterKey).orElseThrow();
        List<String> values = new ArrayList<>();
        values.add(seoElement.getName());

        if (category == WcagCategory.OVERVIEW) {
            values.add(category.getLabelKey());
        } else {
            // For a non-overview category the violation key is the middle level of the path, and
            // each selectable category must have one or this throws.
            SeoElementFilterKey violationKey = WcagLevelMapping.findViolationKey(category).orElseThrow();
            if (violationKey != filterKey) {
                // Avoids listing the violation key twice.
                values.add(violationKey.getName());
            }
        }
        // For example, a category key K under violation key V yields [element, V, K], while V
        // itself yields only [element, V].
        values.add(filterKey.getName());

        return values;
    }

    @Override
    public final void updateChildren(@NotNull TreeItem<OverviewItem> parent) {
        // If subtree exists leave untouched.
        if (parent.getChildren().isEmpty()) {
            // The node's OverviewItem must carry a source element, since every child row is built
            // for it.
            SeoElement seoElement = parent.getValue().getSourceType();

            // First handle items that appear directly below the SeoElement
            TreeItem<OverviewItem> overviewFilter = new TreeItem<>(new SeoElementFilterItem(WcagCategory.OVERVIEW.getLabelKey(), WcagCategory.OVERVIEW.getDescription(), seoElement, SeoElementFilterKey.ACCESSIBILITY_ALL));
            // The overview node starts collapsed and is keyed by ACCESSIBILITY_ALL. Every key
            // mapped to OVERVIEW is added under it with no filtering.
            overviewFilter.setExpanded(false);
            parent.getChildren().add(overviewFilter);

            for (SeoElementFilterKey filterKey : WcagLevelMapping.keysOf(WcagCategory.OVERVIEW)) {
                DataRow item = OverviewPanel.createElementNode(seoElement, filterKey);
                TreeItem<OverviewItem> childFilter = new TreeItem<>(item);
                overviewFilter.getChildren().add(childFilter);
            }

            for (WcagCategory category : WcagCategory.getSelectableCategories()) {
                // Each category node is keyed by its violation key, the same key rowValuesFor uses
                // as the middle path level.
                SeoElementFilterKey categoryFilterKey = WcagLevelMapping.findViolationKey(category).orElseThrow();
                TreeItem<OverviewItem> categoryFilter = new TreeItem<>(new SeoElementFilterItem(categoryFilterKey.getName(), categoryFilterKey.getDescription(), seoElement, categoryFilterKey));
                categoryFilter.setExpanded(false);
                parent.getChildren().add(categoryFilter);

                for (SeoElementFilterKey filterKey : WcagLevelMapping.keysOf(category)) {
                    // The violation key is skipped because the category node already stands for
                    // it; this matches the de-duplication in rowValuesFor.
                    if (filterKey != categoryFilterKey) {
                        DataRow item = OverviewPanel.createElementNode(seoElement, filterKey);
                        TreeItem<OverviewItem> childFilter = new TreeItem<>(item);
                        categoryFilter.getChildren().add(childFilter);
                    }
                }
            }
        }
    }
}
