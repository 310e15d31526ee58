/*
 * Responds to lifecycle callbacks on behalf of its owner. Some callbacks disable the owner's
 * `id185793919` and others enable it. A mode change rebuilds the owner's configuration menu only
 * when the new mode differs from the last one seen. The new builder is stored back on the owner.
 */
package seo.spider.ui.f;

import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;

/**
 * Rebuilds the configuration menu when the mode changes and toggles its enabled state.
 */
final class CrawlConfigMenuListener implements id1004866687 {
    /**
     * Null until the first mode callback, which guarantees that the first callback always rebuilds
     * the menu.
     */
    private SpiderMode mode;
    private final id945878610 owner;

    CrawlConfigMenuListener(final id945878610 owner) {
        this.owner = owner;
        mode = null;
    }

    @Override
    public void id1986286646(final id1804985146 event) {
        setEnabled(false);
    }

    @Override
    public void id945878610() {
        //Do nothing.
    }

    @Override
    public void id2017611188() {
        setEnabled(false);
    }

    @Override
    public void id575491747() {
        setEnabled(true);
    }

    @Override
    public void id1986286646(final uk.co.mivotor.utils.q.id142006137 task) {
        task.call();
    }

    @Override
    public void id995128248() {
        setEnabled(true);
    }

    @Override
    public void id284993349() {
        //Do nothing.
    }

    @Override
    public void id1986286646(final id1338526059 state) {
        //When mode change
        if (mode == null || mode != state.id1986286646()) {
            mode = state.id1986286646();
            // The items are cleared first; otherwise each rebuild would append a second crawl
            // config item and separator.
            owner.id1986286646_2.getItems().clear();
            // The builder is stored on the owner, so later code works with the builder made for
            // the current mode.
            owner.id1434253325 =
                    id1491090013.id1986286646(state, owner.id142006137, owner.id406866189,
                            owner.id234677204);
            final MenuItem crawlConfigMenuItem;
            // add crawl config menu item and a menu separator
            crawlConfigMenuItem = owner.id1434253325.id1986286646(owner.id1986286646_2, "config.crawl",
                    "crawl_config_menu_item", null);
            crawlConfigMenuItem.setAccelerator(uk.co.mivotor.utils.V.id234677204.id499292051());
            owner.id1986286646_2.getItems().add(new SeparatorMenuItem());

            owner.id1434253325.id1986286646(owner.id1986286646_2,
                    owner.id185793919.id1986286646(), owner.id_2);
        }
    }

    @Override
    public void id1088717679() {
        //Do nothing.
    }

    @Override
    public void id1986286646(final SegmentInfo segment) {
        //Do nothing.
    }

    /**
     * Enabling and disabling always goes through the owner's `id185793919`; no menu item is
     * changed directly.
     */
    private void setEnabled(final boolean enable) {
        owner.id185793919.id1986286646(enable);
    }
}
