package seo.spider.ui.dashboard;

import uk.co.mivotor.utils.dashboard.ResizeListener;

/// Follows the user's moves and resizes in the dashboard grid: the widget-type picker closes when
/// a drag starts, the add button follows the free space while the drag changes placements, and the
/// new placements are saved as one undo step when the drag ends.
final class GridListener implements ResizeListener {

   private final DashboardController2 dashboard;

   GridListener(DashboardController2 dashboard) {
      this.dashboard = dashboard;
   }

   @Override
   public void onResizeStart() {
      // The picker may not have been created yet, so it is hidden only when set.
      if (dashboard.popupWindow != null) {
         dashboard.popupWindow.hide();
      }
   }

   @Override
   public void onResize(int columnDelta) {
      // Runs on every change during a drag, so the add button keeps following the free space.
      dashboard.updateEmptyState();
   }

   @Override
   public void onResizeEnd() {
      // Saved once, when the drag ends, so one drag is one undo step.
      dashboard.saveAndPersist();
   }
}
