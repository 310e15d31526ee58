/*
 * Chooses the configuration-menu builder for the active UI mode and passes the same four arguments
 * to each.
 */
package seo.spider.ui.menu;

import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigController;

public final class ModeMenuFactory
{
   public static ConfigMenuBase create(
         UiModeConfig currentUiModeConfig, CrawlConfigController controller,
         TabStateHolder tabData,
         ApiManager apiManager
   )
   {
      // Each of the five modes maps to its own builder: CRAWL_DIFF gets DefaultConfigMenu and API
      // gets the compact builder.
      return switch (currentUiModeConfig.getMode())
      {
         case SPIDER -> new SpiderMenuBuilder(currentUiModeConfig, controller, tabData, apiManager);
         case LIST -> new ListMenuBuilder(currentUiModeConfig, controller, tabData, apiManager);
         case SERP -> new SerpMenu(currentUiModeConfig, controller, tabData, apiManager);
         case CRAWL_DIFF -> new DefaultConfigMenu(currentUiModeConfig, controller, tabData, apiManager);
         case API -> new CompactMenuBuilder(currentUiModeConfig, controller, tabData, apiManager);
      };
   }
}
