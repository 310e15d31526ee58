package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Objects;

import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.TabManagerListener;

/** Refreshes the owning panel when a tab is added or removed. */
final class RefreshListener implements TabManagerListener {

  /**
   * Panel to refresh; it is never null after construction.
   */
  private SegmentsOverviewPanel owner;

  RefreshListener(SegmentsOverviewPanel owner) {
    this.owner = Objects.requireNonNull(owner);
  }

  @Override
  public final void onTabShown(CustomisableTab tab) {
    refresh();
  }

  @Override
  public final void onTabHidden(CustomisableTab tab) {
    refresh();
  }

  @Override
  public final void onTabDetached(CustomisableTab tab) {
    // Do nothing
  }

  @Override
  public final void onTabsPermutated() {
    // Do nothing
  }

  @Override
  public final void onTabSelected(CustomisableTab cur) {
    // Do nothing
  }

  private void refresh() {
    // The issues view is cleared before reloading, so it is not left showing data for a tab set
    // that has changed.
    owner.issuesView.resetTree();
    owner.timesView.refreshCharts();
    // The owning panel refreshes last, after the times view has reloaded.
    owner.loadContent();
  }
}
