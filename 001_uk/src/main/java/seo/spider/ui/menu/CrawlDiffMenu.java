/*
 * Adds the crawl-comparison mode's configuration menu and settings sections to the shared
 * ConfigMenuBuilder behaviour. buildAiMenus starts with a titled configuration item and then adds
 * the standard sections in a fixed order. Unlike ListMenu it adds no JSON config menu and leaves
 * the aiMenu argument unused. createApiEntries returns sixteen settings sections, beginning with a
 * text section that ListMenu does not have.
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

final class CrawlDiffMenu extends ConfigMenuBuilder {

   CrawlDiffMenu(CrawlEvent event, CrawlConfigWindow configWindow, ResultsState results,
         ApiManager apiConfig) {
      super(event, configWindow, results, apiConfig);
   }

   @Override
   public final void buildAiMenus(Menu menu, Menu aiMenu, Refreshable2 refreshable) {
      // The titled configuration item goes in before every other section, so it stays at the top
      // of the menu.
      addConfigItem(menu, "crawldiff.configuration.title");
      addSpiderMenu(menu);
      addContentMenu(menu);
      addRobotsMenu(menu);
      addUrlRewritingMenu(menu);
      addCdnsMenu(menu);
      addIncludesMenu(menu);
      addExcludesMenu(menu);
      addSpeedMenu(menu);
      addUserAgentMenu(menu);
      addHttpHeadersMenu(menu);
      addCustomMenu(menu);
      // Only the API access section receives the refreshable.
      addApiAccessMenu(menu, refreshable);
      addAuthenticationMenu(menu);
      addSegmentsMenu(menu);
      addCrawlAnalysisMenu(menu);
   }

   @Override
   public final List<SettingsSection> createApiEntries(SearchableSettingsDialog dialog,
         CrawlConfigContext context, MainWindowController window) {
      // List.of returns an immutable list and throws on null elements, so every factory here must
      // return a non-null section. The list's order is the order of the arguments.
      SettingsSection textItem = createTextItem(dialog, context);
      return List.of(textItem, createNestedEditor(dialog, context), createGroupItem(dialog, context),
            createKeyedItem(context, window), createOptionItem(context), createCookieItem(context),
            createRegexItem(context), createJsItem(dialog, context), createMaskItem(context),
            createPathItem(context), createCustomActionItem(context), createCustomItem(dialog, context),
            createFieldItem(dialog, context), createListItem(dialog, context, window),
            createLinkItem(context), createConfigEntry(context));
   }
}
