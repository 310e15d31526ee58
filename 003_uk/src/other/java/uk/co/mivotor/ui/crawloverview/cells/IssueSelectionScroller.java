/*
 * Keeps the issues table and the main tab filters in step in both directions. Picking a row while
 * the chart tab is visible selects that row's filter key in the main tabs. A filtered-element
 * change from the overview selects the row with the same key and scrolls it into view. The
 * suspended flag, set by suspendSelection and cleared by resumeSelection, blocks both directions,
 * so changes made between those two calls are not echoed back.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import javafx.scene.control.TableView;
import javafx.scene.control.skin.VirtualFlow;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.MainTabsPanel;

import uk.co.mivotor.seospider.stats.DepthStat;
import uk.co.mivotor.ui.crawloverview.OverviewListener;
import uk.co.mivotor.utils.tabs.CustomisableTab;

public final class IssueSelectionScroller implements OverviewListener {
  private final TableView<DepthStat> table;
  private final MainTabsPanel mode;
  private final CustomisableTab tableHelper;
  private boolean suspended = false;

  public IssueSelectionScroller(
      final TableView<DepthStat> table, final MainTabsPanel mode, final CustomisableTab chart) {
    this.table = table;
    this.mode = mode;
    this.tableHelper = chart;

    table
        .getSelectionModel()
        .selectedItemProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              final DepthStat selectedItem = newValue;
              // Null arrives when the selection is cleared; the visibility check limits filter
              // changes to when the chart tab is showing.
              if (!suspended && chart.isVisibleNow() && selectedItem != null) {
                // Select the corresponding element for this issue type.
                final SeoElementFilterKey key = selectedItem.getFilterKey();
                mode.selectFilter(key);
              }
            });
  }

  /**
   * Ignored: only filtered-element changes move the row selection.
   */
  @Override
  public final void onElementChanged(final SeoElement newElement) {}

  @Override
  public final void onFilteredElementChanged(
      final SeoElement elem, final SeoElementFilterKey selectedItem) {
    if (!suspended) {
      // When an element changes select corresponding row in issues.
      table
          .getItems()
          .stream()
          .filter(
              it -> {
                // Keys are compared by reference, so the row must hold the same instance, not just
                // an equal one; the first match wins.
                if (it.getFilterKey() == selectedItem) {
                  return true;
                } else {
                  return false;
                }
              })
          .findFirst()
          .ifPresent(
              found -> {
                table.getSelectionModel().select(found);
                // Scroll table so that selected row is visible.
                final VirtualFlow flow = (VirtualFlow) table.lookup(".virtual-flow");
                if (flow != null) {
                  if (flow.getFirstVisibleCell() != null && flow.getLastVisibleCell() != null) {
                    final int first = flow.getFirstVisibleCell().getIndex();
                    final int last = flow.getLastVisibleCell().getIndex();
                    final int currentIdx = table.getSelectionModel().getSelectedIndex();
                    // Rows at or past the last visible cell also scroll, since that cell may be
                    // only partly shown: with cells 3 to 10 visible, index 10 scrolls and index 5
                    // does not.
                    if (currentIdx < first || currentIdx >= last) {
                      table.scrollTo(currentIdx);
                    }
                  }
                }
              });
    }
  }

  @Override
  public final void suspendSelection() {
    suspended = true;
  }

  @Override
  public final void resumeSelection() {
    suspended = false;
  }
}
