/*
 * Builds the accessibility part of the overview tree for an SEO element and gives each filter key
 * its place in that tree. applyConfig fills an empty element node with an Overview branch and one
 * branch per selectable WCAG category. getFilterValues returns the matching name path for a single
 * key, so both methods must follow the same grouping from WcagLevelMapping.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.accessibility.WcagLevelMapping;
import uk.co.mivotor.seospider.accessibility.WcagCategory;

/**
 * This class builds the {@link TreeItem}s shown in the {@link OverviewTablePanel}.
 *
 */
public final class OverviewTreeBuilder implements TreeItemFilter {

    /**
     * Example: a key in the Overview group gives element, Overview, key. A non-default key of
     * another group gives element, that group's default key, key. The default key itself gives
     * just element and key.
     */
    @Override
    public List<String> getFilterValues(AbstractSeoElement t, SeoElementFilterKey key) {
        // The names form the path element > group (or its default key) > key
        WcagCategory group = WcagLevelMapping.findLevel(key).orElseThrow();

        List<String> listOfNames = new ArrayList<>();
        listOfNames.add(t.getLocalizedName());

        if (group == WcagCategory.OVERVIEW) {
            listOfNames.add(group.getLocalizedName());
        } else {
            // Both this lookup and the level lookup above throw NoSuchElementException when the
            // mapping has no entry for the group or the key.
            SeoElementFilterKey defaultKey = WcagLevelMapping.findViolationKey(group).orElseThrow();
            if (defaultKey != key) {
                // Keys of other groups are listed under the default key of their group
                listOfNames.add(defaultKey.getLocalizedName());
            }
        }
        listOfNames.add(key.getLocalizedName());
        return listOfNames;
    }

    @Override
    public void applyConfig(TreeItem<OverviewRow> treeItem) {
        // Only leaf nodes are filled, so calling this again on a node that already has children
        // adds no duplicate branches.
        if (treeItem.getChildren().isEmpty()) {
            OverviewRow overviewRow = treeItem.getValue();
            AbstractSeoElement element = overviewRow.getElement();

            // The Overview branch row is keyed by ACCESSIBILITY_ALL and starts collapsed.
            TreeItem<OverviewRow> overviewCategoryItem = new TreeItem<>(new FilterKeyMetric(WcagCategory.OVERVIEW.getLocalizedName(), WcagCategory.OVERVIEW.getDevName(), element, SeoElementFilterKey.ACCESSIBILITY_ALL));
            overviewCategoryItem.setExpanded(false);
            treeItem.getChildren().add(overviewCategoryItem);

            for (SeoElementFilterKey overviewKey : WcagLevelMapping.keysOf(WcagCategory.OVERVIEW)) {
                OverviewRow metricRow = OverviewTablePanel.createRow(element, overviewKey);
                TreeItem<OverviewRow> childItem = new TreeItem<>(metricRow);
                overviewCategoryItem.getChildren().add(childItem);
            }

            for (WcagCategory group : WcagCategory.getSelectableCategories()) {
                // The group's default violation key becomes the branch row itself.
                SeoElementFilterKey defaultKey = WcagLevelMapping.findViolationKey(group).orElseThrow();
                TreeItem<OverviewRow> groupCategoryItem = new TreeItem<>(new FilterKeyMetric(defaultKey.getLocalizedName(), defaultKey.getDevName(), element, defaultKey));
                groupCategoryItem.setExpanded(false);
                treeItem.getChildren().add(groupCategoryItem);

                for (SeoElementFilterKey key : WcagLevelMapping.keysOf(group)) {
                    // Skipping the default key keeps it from appearing both as the branch and as
                    // its own child, which matches the path getFilterValues gives it.
                    if (key == defaultKey) {
                        continue;
                    }
                    OverviewRow row = OverviewTablePanel.createRow(element, key);
                    TreeItem<OverviewRow> childItem = new TreeItem<>(row);
                    groupCategoryItem.getChildren().add(childItem);
                }
            }
        }
    }
}
