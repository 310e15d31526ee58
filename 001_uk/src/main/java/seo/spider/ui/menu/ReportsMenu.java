/*
 * Builds and keeps up to date a Reports menu whose items depend on the current crawl mode. The
 * constructor creates the empty menu and calls reset. Each setFilter call rebuilds the items from
 * a report builder for the event's mode. Outside CRAWL_DIFF and API modes it then shows or hides
 * specific reports according to the event's flags. Items end up disabled after setDataSource,
 * reset and setFilter, and only clear enables them.
 */
package seo.spider.ui.menu;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.SerpExportState;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.progress.Action;

public final class ReportsMenu implements CrawlViewApi {
    private final Menu menu;
    private final SerpExportState source;

    public ReportsMenu(SerpExportState exportState) {
        this.source = exportState;
        menu = new Menu(Messages.translate("menu.reports.title"));
        menu.setId("reports_menu");
        // The menu has no items yet, so this disables nothing until setFilter fills it.
        reset();
    }

    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final void setDataSource(CrawlStatus2 status) {
        MenuUtils.setItemsEnabled(menu, false);
    }

    @Override
    public final void clear() {
        MenuUtils.setItemsEnabled(menu, true);
    }

    @Override public final void refresh() {}

    @Override
    public final void setCallback(Action runAction) {
        // The action runs at once on the calling thread; no callback is stored.
        runAction.call();
    }

    @Override
    public final void reset() {
        MenuUtils.setItemsEnabled(menu, false);
    }

    @Override public final void export() {}

    @Override
    public final void setFilter(CrawlEvent modes) {
        switch (modes.getMode()) {
            // These modes keep the rebuilt items exactly as built, with no per-report visibility
            // changes.
            case CRAWL_DIFF, API -> rebuildItems(modes);
            default -> {
                rebuildItems(modes);
                // Each lookup matches on translated item text, so the key must translate to the
                // exact label of an item in the rebuilt menu. Otherwise findItem throws
                // AssertionError.
                setItemVisible(Messages.translate("menu.reports.crawloverview"), menu, modes.isShowCrawlOverview());
                setItemVisible(Messages.translate("menu.reports.redirects"), menu, modes.isShowRedirectChains());
                setItemVisible(Messages.translate("menu.reports.canonicals"), menu, modes.isShowCanonicalErrors());
                setItemVisible(Messages.translate("menu.reports.pagination"), menu, modes.isShowRelNextPrevErrors());
                setItemVisible(Messages.translate("menu.reports.hreflang"), menu, modes.isShowHreflangMenu());
                setItemVisible(Messages.translate("menu.reports.insecurecontent"), menu, modes.isShowInsecureContentReport());
                setItemVisible(Messages.translate("menu.reports.orphanpages"), menu, modes.isShowGaNotMatchedReport());
                setItemVisible(Messages.translate("menu.report.structureddata"), menu, modes.isShowStructuredDataDetailsTab());
            }
        }
        // The rebuilt items are new JavaFX MenuItems and are enabled by default, so they are
        // disabled here until clear runs.
        MenuUtils.setItemsEnabled(menu, false);
    }

    @Override public final void update() {}

    @Override public final void setSegment(SegmentInfo segs) {}

    private static void setItemVisible(String name, Menu menu, boolean vis) {
        MenuItem item = findItem(name, menu);
        item.setVisible(vis);
    }

    /**
     * Returns the first item whose text equals name, so if labels repeat, only the earliest is
     * found.
     */
    private static MenuItem findItem(String name, Menu menu) {
        return menu.getItems().stream()
                   .filter(l -> l.getText().equals(name))
                   .findFirst()
                   .orElseThrow(() -> new AssertionError("look up failed for name " + name));
    }


    private void rebuildItems(CrawlEvent modes) {
        ReportMenuBuilder reportBuilder=ReportMenuBuilder.create(modes.getMode(), source);
        // setAll swaps the whole item list in one step, dropping the previous items.
        menu.getItems().setAll(MenuBuilder.buildItems(reportBuilder.getRootNode()));
        // MenuLogger is attached again after each rebuild, once the new items are in place.
        MenuLogger.attach(menu);
    }

}
