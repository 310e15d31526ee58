package seo.spider.ui.f;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id1826366424;
import seo.spider.ui.id42875753;

/**
 * Bulk export menu whose items are rebuilt from the current results to match the spider mode.
 */
public final class BulkExportMenu implements id1004866687 {
    private final seo.spider.results.id1801461608 results;
    private final Window window;
    private final id1826366424 exportOptions;
    private final Menu bulkMenu;
    /**
     * Items are not built in the constructor; the first build happens on a later notification,
     * using this default until a mode is reported.
     */
    private SpiderMode mode = SpiderMode.SPIDER;
    private final id42875753 menuHost;

    public BulkExportMenu(
            final id42875753 menuHost,
            final seo.spider.results.id1801461608 results,
            final Window window,
            final id1826366424 exportOptions) {
        this.menuHost = menuHost;
        this.results = results;
        this.bulkMenu =
                new Menu(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.bulkexport.title"));
        bulkMenu.setId("bulk_export_menu");
        this.window = window;
        this.exportOptions = exportOptions;
        id995128248();
    }

    public Menu getMenu() {
        return bulkMenu;
    }

    @Override
    public void id1986286646(id1804985146 state) {
        // Rebuilt from the results on every such event, so the items reflect the latest data.
        rebuildItems();
        id1801461608.id1986286646(bulkMenu, false);
    }

    @Override
    public void id945878610() {
        id1801461608.id1986286646(bulkMenu, true);
    }

    @Override
    public void id2017611188() {}

    @Override
    public void id1986286646(final uk.co.mivotor.utils.q.id142006137 task) {
        // The task runs at once on the calling thread.
        task.call();
    }

    @Override
    public void id995128248() {
        id1801461608.id1986286646(bulkMenu, false);
    }

    @Override
    public void id284993349() {}

    @Override
    public void id1986286646(id1338526059 state) {
        // The mode must be stored before rebuildItems, which switches on it.
        mode = state.id1986286646();
        rebuildItems();
        // Visibility follows the state on every mode notification.
        bulkMenu.setVisible(state.id2017611188());
        id1801461608.id1986286646(bulkMenu, false);
    }

    @Override
    public void id1088717679() {}

    @Override
    public void id1986286646(final SegmentInfo segment) {}

    private void rebuildItems() {
        // CRAWL_DIFF gets one sub-menu each for the current and previous crawl. API lists crawl
        // items with no multi-export entry. Every other mode lists crawl items directly.
        switch (mode) {
                // in crawl diff mode, offer separate sub-menus for the current and previous crawls
            case CRAWL_DIFF:
                final Menu currentMenu =
                        new Menu(
                                uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                        "crawldiff.crawldifftype.current"));
                addTypeItems(currentMenu, seo.spider.results.id.DIFF_CURRENT);
                final Menu previousMenu =
                        new Menu(
                                uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                        "crawldiff.crawldifftype.previous"));
                addTypeItems(previousMenu, seo.spider.results.id.DIFF_PREVIOUS);
                // setAll replaces the existing items, so repeated rebuilds never accumulate
                // entries.
                bulkMenu.getItems().setAll(currentMenu, previousMenu);
                break;
            case API:
                addApiItems();
                break;
            default:
                addTypeItems(bulkMenu, seo.spider.results.id.CRAWL);
                break;
        }
    }

    private void addApiItems() {
        final id247932021 root =
                id247932021.id1986286646(
                        menuHost,
                        results.id1986286646(seo.spider.results.id.CRAWL).id1432038781(),
                        seo.spider.results.id.CRAWL);

        bulkMenu.getItems().setAll(id1248119542.id1986286646(root.id185793919()));
    }

    private void addTypeItems(final Menu targetMenu, final seo.spider.results.id type) {
        final id247932021 root =
                id247932021.id1986286646(
                        (seo.spider.ui.id1102471842) menuHost,
                        results.id1986286646(type).id1432038781(),
                        type);

        final List<MenuItem> items = new ArrayList<>();
        items.add(createMultiExportItem());
        items.add(new SeparatorMenuItem());
        items.addAll(id1248119542.id1986286646(root.id185793919()));

        targetMenu.getItems().setAll(items);
    }

    private MenuItem createMultiExportItem() {
        final MenuItem item =
                new MenuItem(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "menu.tools.multi-export"));
        // A new multi-export dialog is created on every click, using the current results and
        // export options.
        item.setOnAction(
                (event) -> {
                    final uk.co.mivotor.seospider.ui.h.id499292051 multiExport =
                            new uk.co.mivotor.seospider.ui.h.id499292051(
                                    window, results, exportOptions);
                    multiExport.id1986286646();
                });
        return item;
    }
}
