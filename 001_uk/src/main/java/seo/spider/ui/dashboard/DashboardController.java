package seo.spider.ui.dashboard;

import uk.co.mivotor.utils.dashboard.LayoutActions;

/// Runs the layout toolbar's actions on the dashboard's saved layouts: every action that selects
/// another layout rebuilds the grid from it.
final class DashboardController implements LayoutActions {

   private final DashboardController2 dashboard;

   DashboardController(DashboardController2 dashboard) {
      this.dashboard = dashboard;
   }

   @Override
   public void selectLayout(String layoutName) {
      dashboard.applyLayout(dashboard.persister.getLayout(layoutName));
   }

   @Override
   public void createLayout() {
      dashboard.applyLayout(dashboard.persister.createNewLayout());
   }

   @Override
   public void duplicateLayout() {
      // The copy is built from the widgets now on the grid, not from the stored layout.
      dashboard.applyLayout(dashboard.persister.createLayoutWithWidgets(dashboard.currentWidgets()));
   }

   @Override
   public void renameLayout() {
      // Renaming selects no other layout, so the grid is not rebuilt; only the layout state is
      // refreshed.
      dashboard.persister.renameLayout(dashboard.currentWidgets());
      dashboard.refreshLayoutState();
   }

   @Override
   public void deleteLayout() {
      // A layout is applied only when the persister returns one; otherwise the grid stays as it
      // is.
      dashboard.persister.deleteLayout().ifPresent(dashboard::applyLayout);
   }

   @Override
   public void exportLayout() {
      // Exporting leaves the grid and the selected layout unchanged.
      dashboard.persister.exportLayout(dashboard.currentWidgets());
   }

   @Override
   public void importLayout() {
      dashboard.persister.importLayout().ifPresent(dashboard::applyLayout);
   }
}
