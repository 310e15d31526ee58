package seo.spider.ui.dashboard;

import seo.spider.ui.dashboard.model.WidgetConfig;
import uk.co.mivotor.utils.dashboard.DashboardWidget;

/// Applies the edits of one widget's settings popover to the widget and its definition. The
/// dashboard saves them once, when the popover closes.
final class WidgetSettingsListener implements seo.spider.ui.dashboard.widgets.WidgetSettingsListener {

   private final DashboardController2 dashboard;
   private final DashboardWidget widget;

   WidgetSettingsListener(DashboardController2 dashboard, DashboardWidget widget) {
      this.dashboard = dashboard;
      this.widget = widget;
   }

   @Override
   public void onTitleChanged(String title) {
      // A title change only alters the definition; the widget is not refreshed.
      dashboard.updateWidget(widget, item -> item.withTitleOverride(title));
   }

   @Override
   public void onConfigChanged(WidgetConfig config) {
      // The widget is updated in place, so it keeps its place, lock and open popover.
      WidgetFactory.applyConfig(widget, config);
      // The definition is updated before the refresh, so the widget never shows a config that the
      // definition does not hold.
      dashboard.updateWidget(widget, item -> item.withConfig(config));
      widget.refresh();
   }

   @Override
   public void onSegmentChanged(int segment) {
      // The widget reads its segment from the definition when it refreshes.
      dashboard.updateWidget(widget, item -> item.withSegment(segment));
      widget.refresh();
   }
}
