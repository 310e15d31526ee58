package uk.co.mivotor.ui.crawloverview;

import java.util.List;

import javafx.scene.control.TreeItem;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;

/**

 The OverviewRowBuilder class builds the row values and child rows for the filters of an SEO element.

 It implements the TreeItemFilter interface.
 */
public final class OverviewRowBuilder implements TreeItemFilter {

  /**

   Returns the filter values for the given AbstractSeoElement and SeoElementFilterKey.


   @param element The AbstractSeoElement for which the filter values are needed
   @param key The SeoElementFilterKey for which the filter values are required

   @return A list of filter values for the given AbstractSeoElement and SeoElementFilterKey
   */
  @Override
  public final List<String> getFilterValues(AbstractSeoElement element, SeoElementFilterKey key) {
    return buildRowValues(element, key);
  }

  /**

   Synchronises the children of the given TreeItem with the filter keys of its element.


   @param tree The TreeItem whose children are updated
   */
  @Override
  public final void applyConfig(TreeItem<OverviewRow> tree) {
    // Uses the element's current filter keys, so children stay in step with what the element
    // offers.
    syncChildren(tree, tree.getValue().getElement().getFilterKeys());
  }

  static List<String> buildRowValues(AbstractSeoElement element, SeoElementFilterKey key) {
    // The filter description depends on the crawler's persistable state, so the same key can read
    // differently between crawls.
    String fill = SeoElementFilters.describeFilter(key, element.getCrawler().getConfigState());
    return List.of(element.getLocalizedName(), fill);
  }

  static void syncChildren(TreeItem<OverviewRow> tree, List<SeoElementFilterKey> filterKeys) {
    AbstractSeoElement element = tree.getValue().getElement();
    // Existing children are reused by position; a child's key may change, so its row is rebuilt
    // for the current key.
    for (int i = 0; i < filterKeys.size(); i++) {
      SeoElementFilterKey key = filterKeys.get(i);
      if (i < tree.getChildren().size()) {
        tree.getChildren().get(i).setValue(OverviewTablePanel.createRow(element, key));
      } else {
        AbstractMetric row = OverviewTablePanel.createRow(element, key);
        TreeItem<OverviewRow> child = new TreeItem<>(row);
        tree.getChildren().add(child);
      }
    }
    // Drops any extra children, so with 3 keys and 5 children, children 3 and 4 are removed.
    if (filterKeys.size() < tree.getChildren().size()) {
      tree.getChildren().remove(filterKeys.size(), tree.getChildren().size());
    }
  }
}
