/*
 * Keeps the shared filter keys and each result model in step with which tabs are visible. Showing
 * a tab adds its keys to the shared set and sets them on every model's summary. Hiding a tab
 * removes them and drops the matching issues from every index. Detach, reorder and select events
 * do nothing.
 */
package uk.co.mivotor.seospider.dispatch;

import java.util.List;
import java.util.Objects;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.issues.IssueDefinitions;
import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.TabManagerListener;

final class SeoElementFilterListener implements TabManagerListener {

  private LimitsManager state;

  SeoElementFilterListener(LimitsManager limitsManager) {
    this.state = Objects.requireNonNull(limitsManager);
  }

  @Override
  public final void onTabShown(CustomisableTab customTab) {

    List<SeoElementFilterKey> list = extractKeys(customTab);
    this.state.filterKeys.addAll(list);
    this.state.limitsByResult.values()
        .forEach(model -> model.getFilterConfig().setFilterKeys(list));
  }

  @Override
  public final void onTabHidden(CustomisableTab customTab) {

    List<SeoElementFilterKey> list = extractKeys(customTab);
    this.state.filterKeys.removeAll(list);
    this.state.limitsByResult.values()
        .forEach(model -> model.removeItemsForKeys(list));
  }

  @Override
  public final void onTabDetached(CustomisableTab customTab) { }

  @Override
  public final void onTabsPermutated() { }

  @Override
  public final void onTabSelected(CustomisableTab customTab) { }

  private static List<SeoElementFilterKey> extractKeys(CustomisableTab customTab) {
    // The tab carries its element under the seoElement property; a tab without one contributes no
    // keys.
    AbstractSeoElement element = (AbstractSeoElement) customTab.getProperty("seoElement");
    if (element == null) {
      return List.of();
    } else {
      // Keys unknown to IssueDefinitions are filtered out, so they never reach the shared set or
      // the models.
      return element.getFilterKeys()
        .stream()
        .filter(key -> IssueDefinitions.containsKey(key))
        .toList();
    }
  }
}
