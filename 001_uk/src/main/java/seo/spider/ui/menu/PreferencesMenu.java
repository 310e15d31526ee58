/*
 * Supplies the preferences variant of ConfigMenuBuilder, with a shorter spider menu and settings
 * list than the crawl-configuration variant.
 */
package seo.spider.ui.menu;

import java.util.List;

import javafx.scene.control.Menu;

import seo.spider.ui.CrawlEvent;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable2;
import seo.spider.ui.ResultsState;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigWindow;
import uk.co.mivotor.utils.settings.SearchableSettingsDialog;
import uk.co.mivotor.utils.settings.SettingsSection;

final class PreferencesMenu extends ConfigMenuBuilder {
   PreferencesMenu(CrawlEvent crawlEvent, CrawlConfigWindow configWindow, ResultsState resultsState, ApiManager apiManager) {
      super(crawlEvent, configWindow, resultsState, apiManager);
   }

   /**
    * Adds a single config item titled by the preferences message key, then attaches apiMenu
    * through addSeparatedMenu; the crawl variant makes that same call last.
    */
   @Override
   public final void buildAiMenus(Menu spiderMenu, Menu apiMenu, Refreshable2 refreshable) {
      addConfigItem(spiderMenu, "configuration.spider.preferences.title");
      addSeparatedMenu(spiderMenu, apiMenu);
   }

   @Override
   public final List<SettingsSection> createApiEntries(SearchableSettingsDialog settingsDialog,
                                                       CrawlConfigContext context,
                                                       MainWindowController mainWindow) {
      // Returns just one section, built by createNestedItem from the context alone, in an
      // unmodifiable list.
      return List.of(createNestedItem(context));
   }
}
