/*
 * Builds a full crawl configuration for one mode, giving the same menu items and settings
 * sections, in the same order, as ListMenuBuilder, all through helpers inherited from
 * ConfigMenuBase.
 */
package seo.spider.ui.menu;

import java.util.List;

import javafx.scene.control.Menu;

import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable;
import seo.spider.ui.ResultsState;
import seo.spider.ui.CrawlEvent;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigController;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.settings.SearchableSettingsDialog;

final class SpiderMenuBuilder extends ConfigMenuBase {

    /**
     * Only code in seo.spider.ui.menu can call this; the arguments go straight to the superclass,
     * which the helpers below read from.
     */
    SpiderMenuBuilder(
            CrawlEvent config,
            CrawlConfigController crawlConfig,
            ResultsState tabState,
            ApiManager apiManager
    ) {
        super(config, crawlConfig, tabState, apiManager);
    }

    @Override
    public final void addMenus(Menu crawlingMenu, Menu amp, Refreshable tabContent) {
        // Menu order follows call order since every helper appends to crawlingMenu;
        // addApiAccessMenu is the one that also takes tabContent, and addSeparatedMenu, the only
        // user of amp, comes last.
        addSpiderMenu(crawlingMenu);
        addContentMenu(crawlingMenu);
        addRobotsItem(crawlingMenu);
        urlRewritingItem(crawlingMenu);
        cdnItem(crawlingMenu);
        includesItem(crawlingMenu);
        excludesItem(crawlingMenu);
        speedItem(crawlingMenu);
        userAgentItem(crawlingMenu);
        httpHeadersItem(crawlingMenu);
        addCustomMenu(crawlingMenu);
        addApiAccessMenu(crawlingMenu, tabContent);
        addAuthenticationMenu(crawlingMenu);
        segmentsItem(crawlingMenu);
        crawlAnalysisItem(crawlingMenu);
        addSeparatedMenu(crawlingMenu, amp);
    }

    @Override
    public final List<SettingsSection> createConfigItems(
            SearchableSettingsDialog dialog,
            ConfigContext ctx,
            MainWindowController mainWindowController
    ) {
        // The list keeps this order, cannot be modified, and List.of rejects null entries.
        // createAuthRow, createCustomRow and createLinkRow each appear with different argument
        // lists, so these are distinct overloads, not repeats.
        return List.of(
                createAuthRow(dialog, ctx),
                createCustomRow(dialog, ctx),
                createApiRow(ctx, mainWindowController),
                createExcludesRow(ctx),
                createIncludesRow(ctx),
                createCdnRow(ctx),
                createRewriteRow(ctx),
                createRobotsRow(ctx),
                createAuthRow(ctx),
                createCustomRow(ctx),
                createLinkRow(dialog, ctx),
                createSearchRow(dialog, ctx),
                createLinkRow(dialog, ctx, mainWindowController),
                createLinkItem(ctx),
                createCrawlConfigRow(ctx)
        );
    }

}
