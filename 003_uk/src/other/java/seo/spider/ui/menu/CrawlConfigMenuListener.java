package seo.spider.ui.menu;

import javafx.scene.control.SeparatorMenuItem;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;

import uk.co.mivotor.utils.fx.Shortcuts;
import uk.co.mivotor.utils.functions.VoidCallback;

/** Listener that rebuilds the configuration menu when the mode changes
 *  and enables or disables it as the crawl state changes.
 */
final class CrawlConfigMenuListener implements TabContent {

    private ConfigurationMenu owner;
    private SpiderMode lastMode;

    /** Creates a new listener for the given owned menu */
    CrawlConfigMenuListener(final ConfigurationMenu owner) {
        this.owner = owner;
        // Null until the first setFilter call, which forces the first rebuild whatever the mode.
        this.lastMode = null;
    }

    @Override
    public final void setDataSource(final UiStateEvent data) {
        // Disables the configuration sheet when a data source is set; onHide and getNode3 enable
        // it again.
        setMenusEnabled(false);
    }

    /** Ignores the clearing of the data source */
    @Override
    public final void clear2() {
    }

    @Override
    public final void onHide() {
        setMenusEnabled(true);
    }

    @Override
    public final void setCallback(final VoidCallback task) {
        // Runs the task at once and on the calling thread; nothing is deferred or queued.
        task.call();
    }

    @Override
    public final void export() {
    }

    @Override
    public final void update() {
    }

    @Override
    public final void refresh() {
        setMenusEnabled(false);
    }

    @Override
    public final void getNode3() {
        setMenusEnabled(true);
    }

    @Override
    public final void setFilter(final UiModeConfig mode) {
        // The null check makes the first call always rebuild; later calls with the same mode leave
        // the menu untouched.
        if (lastMode == null || lastMode != mode.getMode()) {
            // Rebuild mode dependent menu when mode changed
            lastMode = mode.getMode();
            // Cleared before rebuilding so items from the previous mode are not kept alongside the
            // new ones.
            owner.menu.getItems().clear();
            // A fresh instance per mode replaces the previous one, and the items below are added
            // through it.
            owner.recentFiles = ModeMenuFactory.create(mode, owner.settings, owner.store, owner.api);

            owner.recentFiles.addMenuItem(owner.menu, "config.crawl",
                    "crawl_config_menu_item", null, Shortcuts.crawlConfigKey());
            owner.menu.getItems().add(new SeparatorMenuItem());

            // Added after the separator, so the sheet's item always sits below the crawl
            // configuration item.
            owner.recentFiles.addLinkedItem(owner.menu, owner.sheet.getName(), owner.filter);
        }
    }

    @Override
    public final void setSegment(final SegmentInfo mode) {
    }

    // Enables or disables the configuration sheet
    private void setMenusEnabled(final boolean enabled) {
        owner.sheet.setEnabled(enabled);
    }

} // class CrawlConfigMenuListener
