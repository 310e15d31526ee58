/*
 * Connects crawl-view lifecycle calls to the configuration menu by writing ConfigurationMenu's
 * fields directly. setDataSource and refresh disable configAction's items, while onHide and reset
 * enable them again. setFilter replaces baseMenu and rebuilds the menu's items only when the
 * event's mode differs from the last one seen. The remaining callbacks are empty.
 */
package seo.spider.ui.menu;

import java.util.Objects;

import javafx.scene.control.SeparatorMenuItem;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.progress.Action;

final class ModeChangeHandler implements CrawlViewApi {

    /**
     * Stays null until the first setFilter, which therefore always builds the menu.
     */
    private SpiderMode currentMode;
    private ConfigurationMenu configMenu;

    ModeChangeHandler(ConfigurationMenu menu) {
        // A null menu fails here at construction instead of at the first callback.
        configMenu = Objects.requireNonNull(menu);
        currentMode = null;
    }

    @Override
    public final void setDataSource(CrawlStatus2 status) {
        setFileMenuEnabled(false);
    }

    @Override
    public final void clear() { }

    @Override
    public final void refresh() {
        setFileMenuEnabled(false);
    }

    @Override
    public final void onHide() {
        setFileMenuEnabled(true);
    }

    @Override
    public final void setCallback(Action runnable) {
        // The action runs immediately on the caller's thread.
        runnable.call();
    }

    @Override
    public final void reset() {
        setFileMenuEnabled(true);
    }

    @Override
    public final void export() { }

    // Rebuilds the configuration menu only when the spider mode actually changes
    @Override
    public final void setFilter(CrawlEvent crawlEvent) {
        // SPIDER followed by SPIDER does nothing the second time, while SPIDER followed by LIST
        // clears the items and builds a ListMenu. The order matters: items are cleared first, then
        // the crawl config item, a separator and the AI menus are added. MenuLogger is attached
        // last, after every item exists.
        if (currentMode == null || currentMode != crawlEvent.getMode()) {
            currentMode = crawlEvent.getMode();
            configMenu.menu.getItems().clear();
            configMenu.baseMenu = MenuFactory.create(crawlEvent, configMenu.crawlConfig, configMenu.resultsState, configMenu.apiConfig);
            configMenu.baseMenu.addMenuItem(configMenu.menu, "config.crawl", "crawl_config_menu_item", null, AcceleratorKeys.crawlConfigShortcut());
            configMenu.menu.getItems().add(new SeparatorMenuItem());
            configMenu.baseMenu.buildAiMenus(configMenu.menu, configMenu.configAction.getMenu(), configMenu.eventNotifier);
            MenuLogger.attach(configMenu.menu);
        }
    }

    @Override
    public final void update() { }

    @Override
    public final void setSegment(SegmentInfo segmentInfo) { }

    /**
     * true enables configAction's items and false disables them.
     */
    private void setFileMenuEnabled(boolean mode) {
        configMenu.configAction.setItemsEnabled(mode);
    }
}
