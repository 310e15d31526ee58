/*
 * Builds the "spider_mode" analytics event as one flag per SpiderMode, true only for the mode
 * given at construction, followed by a total.
 */
package uk.co.mivotor.seospider.stats2;

import java.util.Arrays;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.utils.analytics.AnalyticsDataEvent;
import uk.co.mivotor.utils.T.ProjectProperties;

final class SpiderModeTask extends AnalyticsDataEvent {
   private final SpiderMode mode;

   SpiderModeTask(SpiderMode mode) {
      // The last super argument is always true here, unlike the other tasks, which take it as a
      // parameter.
      super("spider_mode", 1, ProjectProperties.getInstance().getNameWithSlash(), true);
      this.mode = mode;
   }

   @Override
   protected final void populate() {
      Arrays.stream(SpiderMode.values()).forEach((m) -> {
         boolean flag = m == this.mode;
         this.addFlag(flag, switch (m) {
            case SPIDER -> "spider";
            case LIST -> "list";
            case SERP -> "serp";
            case CRAWL_DIFF -> "diff";
            case API -> "api";
         });
      });
      this.addTotal();
   }
}
