/*
 * Builds the child rows of an element tree node on demand: one expanded group for each
 * UrlDirection, and under it one data row for each filter key that FilterGroups lists for that
 * direction.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Arrays;
import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.FilterGroups;
import seo.spider.ui.UrlDirection;

final class TreeItemChildLoader implements TreeRowContent {

    @Override
    public final List<String> rowValuesFor(SeoElement element, SeoElementFilterKey key) {
        // Each returned list holds three labels in a fixed order: element name, the direction
        // group label of the key, and the key label.
        String direction = FilterGroups.groupFor(key).getLabel();
        return Arrays.asList(element.getName(), direction, key.getLabel());
    }

    @Override
    public final void updateChildren(TreeItem<OverviewItem> item) {
        // Children are added only while the node has none, so calling this again does not
        // duplicate groups. A node that already has children keeps them unchanged.
        if (item.getChildren().isEmpty()) {
            OverviewItem value = item.getValue();
            SeoElement elementType = value.getSourceType();
            for (UrlDirection direction : UrlDirection.values()) {
                TreeItem<OverviewItem> group = new TreeItem<>(new FilterRow(elementType, direction.getFilterKey(), direction));
                group.setExpanded(true);
                item.getChildren().add(group);

                for (SeoElementFilterKey availableKey : FilterGroups.keysFor(direction)) {
                    // The data row for each key comes from OverviewPanel.createElementNode, so
                    // these rows are built the same way as that factory builds them elsewhere.
                    DataRow filterValue = OverviewPanel.createElementNode(elementType, availableKey);
                    TreeItem<OverviewItem> elementNode = new TreeItem<>(filterValue);
                    group.getChildren().add(elementNode);
                }
            }
        }
    }
}
