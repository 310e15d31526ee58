/*
 * Builds the response code tab tree in three levels: the tab root, one node per URL direction, and
 * under each direction one row per filter key mapped to it. getFilterValues gives the label path
 * for a filter key, running from the tab name through its direction's name to the key's own name.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Arrays;
import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.ResponseCodeFilterMapping;
import seo.spider.ui.ResponseCodeUrlDirection;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;

/** For RESPONSE_CODE element tabs, splits into different directions in the tree */
final class ResponseCodeTreeStrategy implements TreeItemFilter {
    @Override
	public final List<String> getFilterValues(AbstractSeoElement tab, SeoElementFilterKey filterKey) {
        ResponseCodeUrlDirection direction = ResponseCodeFilterMapping.directionOf(filterKey);
        String directionCategoryName = direction.getLocalizedName();
        return Arrays.asList(tab.getLocalizedName(), directionCategoryName, filterKey.getLocalizedName());
    }
	@Override
	public final void applyConfig(TreeItem<OverviewRow> tabRoot) {
        // Only build the children once, so regenerating the tree does not add duplicates
        if (tabRoot.getChildren().isEmpty()) {
            AbstractSeoElement filterTab = tabRoot.getValue().getElement();
            // Directions are added in enum declaration order, which fixes their order in the tree.
            ResponseCodeUrlDirection[] directions = ResponseCodeUrlDirection.values();
            for (ResponseCodeUrlDirection direction : directions) {
                // Each direction row is keyed by the direction's all-key, which
                // CrawlOverviewModel.getRows matches when a single direction is requested.
                ResponseCodeFilterItem directionRow = new ResponseCodeFilterItem(filterTab,
                    direction.getAllKey(), direction);
                TreeItem<OverviewRow> directionNode = new TreeItem<>(directionRow);
                // Expanded so the status rows under the direction are visible at once.
                directionNode.setExpanded(true);
                tabRoot.getChildren().add(directionNode);
                for (SeoElementFilterKey status: ResponseCodeFilterMapping.keysFor(direction)) {
                    // One row per key that ResponseCodeFilterMapping assigns to this direction,
                    // each created by OverviewTablePanel.createRow.
                    AbstractMetric tableRow = OverviewTablePanel.createRow(filterTab, status);
                    TreeItem<OverviewRow> childItem = new TreeItem<>(tableRow);
                    directionNode.getChildren().add(childItem);
                }
            }
        }
    }
}
