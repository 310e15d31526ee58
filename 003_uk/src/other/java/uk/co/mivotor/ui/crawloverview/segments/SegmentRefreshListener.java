/*
 * Rebuilds the segment overview views when a tab is moved or inserted, and ignores removal, swap
 * and add.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.TabCallbacks;

/**
 * A callback listener which refreshes the overview panel when a tab is moved or inserted.
 */
final class SegmentRefreshListener implements TabCallbacks {

    private SegmentsOverviewPanel panel;
    SegmentRefreshListener(SegmentsOverviewPanel panel) {
        this.panel = panel;
    }

    @Override public final void moveTab(CustomisableTab tab, int index) { refreshPanels(); }
    @Override public final void insertTab(CustomisableTab tab, int position) { refreshPanels(); }
    @Override public final void removeTab(CustomisableTab tab) {}
    @Override public final void swapTabs(int indexOfTab1, int indexOfTab2) {}
    @Override public final void addTab(CustomisableTab tab) {}

    /** Reset {@link #panel} */
    private void refreshPanels() {
        // The issues view is reset and the time charts refreshed before the panel itself
        // refreshes.
        panel.issuesView.reset();
        panel.timesView.refreshCharts();
        panel.refresh();
    }
}
