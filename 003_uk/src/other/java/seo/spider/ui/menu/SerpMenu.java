/*
 * Supplies the SERP-mode configuration menu: one preferences item plus the shared separated
 * advanced menu, and a single crawl-config row for the settings search.
 */
package seo.spider.ui.menu;

import java.util.List;

import javafx.scene.control.Menu;

import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigController;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.config.section.ConfigSearchDialog;

final class SerpMenu extends ConfigMenuBase
{

   SerpMenu(UiModeConfig currentUiModeConfig, CrawlConfigController crawlConfigController, TabStateHolder tabData, ApiManager apiManager)
   {
      super(currentUiModeConfig, crawlConfigController, tabData, apiManager);
   }

   @Override
   public void addMenus(Menu configuration, Menu advancedConfiguration, Refreshable refreshable)
   {
      // The preferences entry is the only item this mode adds directly to the configuration menu.
      addConfigItem(configuration, "configuration.spider.preferences.title");

      // The advanced menu is attached through the shared helper, which places it after a
      // separator.
      addSeparatedMenu(configuration, advancedConfiguration);
   }

   @Override
   public List<ButtonAwareSetting> createConfigItems(ConfigSearchDialog searchDialog, ConfigContext context, MainWindowController mainWindowController)
   {
      // An immutable single-element list, so the search dialog sees only the crawl-config row.
      return List.of(createCrawlConfigRow(context));
   }

}
