/*
 * Builds and maintains the bulk export menu, whose contents depend on the current spider mode. The
 * mode arrives through setFilter, which stores it and calls rebuildMenu. setDataSource also
 * rebuilds, so the export trees are sized from the sessions at that moment. rebuildMenu picks one
 * of three layouts, and each layout draws its entries from an ApiExportTree that MenuItemBuilder
 * turns into menu items. Enablement is switched for the whole menu: the constructor, setDataSource
 * and setFilter disable it, and clear2 enables it.
 */
package seo.spider.ui.menu;

import static uk.co.mivotor.seospider.messages.Messages.get;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.ExportSink;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;

import uk.co.mivotor.seospider.ui.export_views.ExportDialog;
import uk.co.mivotor.utils.functions.VoidCallback;

/** Bulk export menu listener that rebuilds the menu for the current mode
 *  and enables or disables it as the crawl state changes
 */
public final class BulkExportMenu implements TabContent {

    private final ExportLocationChooser callbacks;
    private final ResultsManager results;
    private final Window ownerWindow;
    private final MainWindowController exportSettings;
    private final Menu menu;
    /**
     * Starts as SPIDER and is replaced only by setFilter; rebuildMenu reads it to choose the
     * layout.
     */
    private SpiderMode mode;

    /** Creates the bulk export menu */
    public BulkExportMenu(final ExportLocationChooser exportActions,
                          final ResultsManager results, final Window owner,
                          final MainWindowController exportSettings) {
        this.mode = SpiderMode.SPIDER;
        this.callbacks = exportActions;
        this.results = results;
        this.menu = new Menu(get("menu.bulkexport.title"));
        menu.setId("bulk_export_menu");
        this.ownerWindow = owner;
        this.exportSettings = exportSettings;
        // The constructor never calls rebuildMenu, so the menu stays empty and disabled until
        // setDataSource or setFilter runs.
        getNode3();
    }

    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final void setDataSource(final UiStateEvent dataSource) {
        // Rebuilds before disabling, so the entries reflect the current session sizes even while
        // the menu cannot be used.
        rebuildMenu();
        MenuEnabler.setEnabled(menu, false);
    }

    @Override
    public void clear2() {
        MenuEnabler.setEnabled(menu, true);
    }

    @Override
    public void refresh() {

    }

    @Override
    public final void setCallback(final VoidCallback task) {
        task.call();
    }

    @Override
    public void getNode3() {
        MenuEnabler.setEnabled(menu, false);
    }

    @Override
    public void update() {

    }

    @Override
    public void export() {

    }

    @Override
    public final void setFilter(final UiModeConfig mode) {
        this.mode = mode.getMode();
        rebuildMenu();
        // Visibility comes from the mode config and is separate from enablement, so a visible menu
        // can still be disabled.
        menu.setVisible(mode.getShowBulkExportMenu());
        MenuEnabler.setEnabled(menu, false);
    }

    @Override
    public final void setSegment(final SegmentInfo ignore) {
    }

    private void rebuildMenu() {
        // CRAWL_DIFF gives two submenus, one for each diff session. API puts the tree items
        // directly in the menu, with no multi-export entry. Any other mode gives the multi-export
        // entry, a separator and then the CRAWL tree.
        switch (this.mode) {
            case CRAWL_DIFF:
                Menu current = new Menu(get("crawldiff.crawldifftype.current"));
                populateMenu(current, CrawlStorageType.DIFF_CURRENT);
                Menu previous = new Menu(get("crawldiff.crawldifftype.previous"));
                populateMenu(previous, CrawlStorageType.DIFF_PREVIOUS);
                // setAll replaces the old items, so repeated rebuilds never pile up entries.
                menu.getItems().setAll(current, previous);
                break;
            case API:
                buildApiExportItems();
                break;
            default:
                populateMenu(menu, CrawlStorageType.CRAWL);
                break;
        }
    }

    private void buildApiExportItems() {
        // The CRAWL session size is used here whatever the mode.
        final ApiExportTree exports = ApiExportTree.build(callbacks,
            results.getSession(CrawlStorageType.CRAWL).getSize(),
            CrawlStorageType.CRAWL);

        menu.getItems().setAll(MenuItemBuilder.buildItems(exports.getTree()));
    }

    /**
     * The parameter hides the field: in diff mode it is a submenu, otherwise it is the top-level
     * menu.
     */
    private void populateMenu(final Menu menu, final CrawlStorageType type) {
        final ApiExportTree exports = ApiExportTree.build((ExportSink) callbacks,
            results.getSession(type).getSize(),
            type);
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(createMultiExportItem());
        menuItems.add(new SeparatorMenuItem());

        menuItems.addAll(MenuItemBuilder.buildItems(exports.getTree()));
        menu.getItems().setAll(menuItems);
    }

    /** Creates an item that lets users run several exports at once */
    private MenuItem createMultiExportItem() {
        MenuItem menuItem = new MenuItem(get("menu.bulkexport.multi-export"));
        menuItem.setId("multi_export_menu_item");
        // Each click creates and shows a new dialog.
        menuItem.setOnAction(event -> {
            final ExportDialog exportDialog = new ExportDialog(ownerWindow, results, exportSettings);
            exportDialog.show();
        });
        return menuItem;
    }
}
