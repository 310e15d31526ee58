/*
 * Supplies a reduced crawl configuration for one mode: a short Crawling menu and four settings
 * sections, each built by helpers inherited from ConfigMenuBase from the shared state passed to
 * the constructor.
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

public final class CompactMenuBuilder extends ConfigMenuBase {

    CompactMenuBuilder(
            CrawlEvent config,
            CrawlConfigController crawlConfig,
            ResultsState tabState,
            ApiManager apiManager
    ) {
        super(config, crawlConfig, tabState, apiManager);
    }

    @Override
    public final void addMenus(
            Menu crawlingMenu,
            Menu ampMenu,
            Refreshable tabContent
    ) {
        // Each helper appends to crawlingMenu, so this call order is the order shown; only the
        // last helper receives ampMenu.
        urlRewritingItem(crawlingMenu);
        includesItem(crawlingMenu);
        excludesItem(crawlingMenu);
        addApiAccessMenu(crawlingMenu, tabContent);
        addSeparatedMenu(crawlingMenu, ampMenu);
    }

    @Override
    public final List<SettingsSection> createConfigItems(
            SearchableSettingsDialog dialog,
            ConfigContext ctx,
            MainWindowController mainWindowController
    ) {
        // List.of keeps this order and returns an unmodifiable list that throws
        // NullPointerException on a null element, so each helper must return a section.
        return List.of(
                createExcludesRow(ctx),
                createCdnRow(ctx),
                createRewriteRow(ctx),
                createSearchRow(dialog, ctx)
        );
    }

}
