/*
 * Specialises ConfigMenuBuilder by fixing which configuration entries it contributes and in what
 * order. buildAiMenus passes the left menu to a fixed sequence of helpers. Only the API access
 * entry gets the refresher, and only the final addSeparatedMenu call also gets the right menu.
 * createApiEntries builds an unmodifiable list of settings sections from one context, passing the
 * searchable dialog and the main window controller only to the entries that take them. The class
 * is package-private, so only code in this package can create it.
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

final class ToolbarMenu extends ConfigMenuBuilder {
    ToolbarMenu(CrawlEvent dialogs,
                CrawlConfigWindow mainWindow,
                ResultsState context,
                ApiManager apiManager) {
        // All four arguments go unchanged to the superclass.
        super(dialogs, mainWindow, context, apiManager);
    }

    @Override
    public void buildAiMenus(Menu leftMenu,
                             Menu rightMenu,
                             Refreshable2 refresher) {
        // Every helper receives the same left menu, so anything they add to it follows this call
        // sequence.
        addSpiderMenu(leftMenu);
        addContentMenu(leftMenu);
        addRobotsMenu(leftMenu);
        addUrlRewritingMenu(leftMenu);
        addCdnsMenu(leftMenu);
        addIncludesMenu(leftMenu);
        addExcludesMenu(leftMenu);
        addSpeedMenu(leftMenu);
        addUserAgentMenu(leftMenu);
        addHttpHeadersMenu(leftMenu);
        addCustomMenu(leftMenu);
        // Only the API access entry is given the refresher.
        addApiAccessMenu(leftMenu, refresher);
        addAuthenticationMenu(leftMenu);
        addSegmentsMenu(leftMenu);
        addCrawlAnalysisMenu(leftMenu);
        addJsonConfigMenu(leftMenu);
        // This is the only step that also receives the right menu.
        addSeparatedMenu(leftMenu, rightMenu);
    }

    @Override
    public List<SettingsSection> createApiEntries(SearchableSettingsDialog searchableModal,
                                                     CrawlConfigContext context,
                                                     MainWindowController mainWindow) {
        // List.of rejects null elements, so any create method that returns null makes this call
        // throw NullPointerException. The returned list cannot be modified.
        return List.of(
                createNestedEditor(searchableModal, context),
                createGroupItem(searchableModal, context),
                createKeyedItem(context, mainWindow),
                createOptionItem(context),
                createCookieItem(context),
                createRegexItem(context),
                createJsItem(searchableModal, context),
                createMaskItem(context),
                createPathItem(context),
                createCustomActionItem(context),
                createCustomItem(searchableModal, context),
                createFieldItem(searchableModal, context),
                createListItem(searchableModal, context, mainWindow),
                createLinkItem(context),
                createConfigEntry(context)
        );
    }
}
