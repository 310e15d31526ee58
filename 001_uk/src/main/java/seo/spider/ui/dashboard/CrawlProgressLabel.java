/*
 * Dashboard text widget whose heading is the formatter's rendering of the held progress point;
 * setPoint replaces the point before calling the inherited refresh, so any later getTitle2 call
 * formats the new point rather than the initial one.
 */
package seo.spider.ui.dashboard;

import seo.spider.ui.dashboard.model.CrawlProgressPoint;
import uk.co.mivotor.utils.dashboard.DashboardWidget2;

/// Text widget showing a formatted crawl progress value that can be refreshed.
public final class CrawlProgressLabel extends DashboardWidget2 {

   private final DashboardProgressFormatter _formatter;
   private CrawlProgressPoint _point;

   public CrawlProgressLabel(
         String title,
         DashboardProgressFormatter formatter,
         CrawlProgressPoint initialPoint) {
      super(title);
      _formatter = formatter;
      _point = initialPoint;
   }

   public final void setPoint(CrawlProgressPoint point) {
      _point = point;
      refresh();
   }

   @Override
   protected final String getTitle2() {
      return _formatter.format(_point);
   }
}
