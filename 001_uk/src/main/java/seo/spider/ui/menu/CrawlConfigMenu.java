/*
 * Supplies the crawl-configuration variant of ConfigMenuBuilder. buildAiMenus fills the spider
 * menu through inherited helpers in a fixed sequence. createApiEntries returns the settings-dialog
 * sections, each built from the shared CrawlConfigContext.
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

public final class CrawlConfigMenu extends ConfigMenuBuilder {
   CrawlConfigMenu(CrawlEvent crawlEvent, CrawlConfigWindow configWindow, ResultsState resultsState, ApiManager apiManager) {
      super(crawlEvent, configWindow, resultsState, apiManager);
   }

   /**
    * Items are added in call order. Only addApiAccessMenu receives refreshable, and apiMenu
    * reaches only addSeparatedMenu, which is called last.
    */
   @Override
   public final void buildAiMenus(Menu spiderMenu, Menu apiMenu, Refreshable2 refreshable) {
      addUrlRewritingMenu(spiderMenu);
      addIncludesMenu(spiderMenu);
      addExcludesMenu(spiderMenu);
      addApiAccessMenu(spiderMenu, refreshable);
      addSegmentsMenu(spiderMenu);
      addSeparatedMenu(spiderMenu, apiMenu);
   }

   @Override
   public final List<SettingsSection> createApiEntries(SearchableSettingsDialog settingsDialog,
                                                       CrawlConfigContext context,
                                                       MainWindowController mainWindow) {
      // List.of keeps this order in an unmodifiable list and throws NullPointerException if any
      // factory returns null.
      return List.of(
         this.createOptionItem(context),
         this.createRegexItem(context),
         this.createJsItem(settingsDialog, context),
         this.createNestedEditor(settingsDialog, context),
         this.createLinkItem(context)
      );
   }
}
