/*
 * Builds the Bulk Export menu and rebuilds its items whenever the spider mode or data source
 * changes. setFilter takes the mode from a CrawlEvent, rebuilds the items, applies the event's
 * visibility flag and disables the items. setDataSource also rebuilds and disables, and clear
 * enables the items again. Item trees come from BulkExportMenu2.createForMode and are turned into
 * JavaFX items by MenuBuilder.buildItems. SPIDER and LIST modes also put a multi-export entry and
 * a separator at the top.
 */
package seo.spider.ui.menu;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.exports.MultiExportDialog;
import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.progress.Action;

public final class BulkExportMenu implements CrawlViewApi {

   private final SerpExportState owner;
   private final CrawlSessionResults results;
   private final Menu menu;
   private final Window window;
   private final MainWindowController context;
   /**
    * Stays SPIDER until setFilter stores the mode carried by an event, and rebuildItems reads it
    * to choose the item set.
    */
   private SpiderMode mode = SpiderMode.SPIDER;

   public BulkExportMenu(SerpExportState owner, CrawlSessionResults results, Window window,
         MainWindowController context) {
      this.owner = owner;
      this.results = results;
      this.menu = new Menu(Messages.translate("menu.bulkexport.title"));
      this.menu.setId("bulk_export_menu");
      this.window = window;
      this.context = context;
      // No items have been built yet, so the menu starts empty; the items only appear when
      // setDataSource or setFilter runs rebuildItems.
      reset();
   }

   public final Menu getMenu() {
      return this.menu;
   }

   @Override
   public final void setDataSource(CrawlStatus2 status) {
      // Rebuilding comes before disabling, so the new items also start disabled until clear
      // enables them.
      rebuildItems();
      MenuUtils.setItemsEnabled(this.menu, false);
   }

   @Override
   public final void clear() {
      MenuUtils.setItemsEnabled(this.menu, true);
   }

   @Override
   public final void refresh() {
   }

   @Override
   public final void setCallback(Action action) {
      // The action runs at once and is not stored.
      action.call();
   }

   @Override
   public final void reset() {
      MenuUtils.setItemsEnabled(this.menu, false);
   }

   @Override
   public final void export() {
   }

   @Override
   public final void setFilter(CrawlEvent event) {
      this.mode = event.getMode();
      rebuildItems();
      this.menu.setVisible(event.isShowBulkExportMenu());
      MenuUtils.setItemsEnabled(this.menu, false);
   }

   @Override
   public final void update() {
   }

   @Override
   public final void setSegment(SegmentInfo info) {
   }

   private void rebuildItems() {
      // CRAWL_DIFF and API get only the mode's export tree, while SPIDER and LIST also get the
      // multi-export entry. SERP and any other mode add nothing, so whatever items the menu
      // already holds stay in place.
      switch(this.mode) {
      case CRAWL_DIFF:
         populateItems(SpiderMode.CRAWL_DIFF);
         return;
      case API:
         populateItems(SpiderMode.API);
         return;
      case SPIDER:
         populateMenu(SpiderMode.SPIDER, this.menu);
         return;
      case LIST:
         populateMenu(SpiderMode.LIST, this.menu);
      case SERP:
      default:
      }
   }

   private void populateMenu(SpiderMode mode, Menu menu) {
      // The export tree is built from the owner, the spider config's persistable state and the
      // results, for the mode passed in.
      BulkExportMenu2 exportMenu = BulkExportMenu2.createForMode(mode, this.owner, this.results.getSpiderConfig()
            .getPersistableState(), this.results);
      List<MenuItem> items = new ArrayList<>();
      items.add(createMultiExportItem());
      items.add(new SeparatorMenuItem());
      List<MenuItem> modeItems = MenuBuilder.buildItems(exportMenu.getRootNode());
      items.addAll(modeItems);
      // setAll replaces every existing item, so repeated rebuilds do not pile up duplicates.
      menu.getItems().setAll(items);
      MenuLogger.attach(menu);
   }

   private void populateItems(SpiderMode mode) {
      BulkExportMenu2 exportMenu = BulkExportMenu2.createForMode(mode, this.owner, this.results.getSpiderConfig()
            .getPersistableState(), this.results);
      menu.getItems().setAll(MenuBuilder.buildItems(exportMenu.getRootNode()));
      MenuLogger.attach(menu);
   }

   private MenuItem createMultiExportItem() {
      MenuItem item = new MenuItem(Messages.translate("menu.bulkexport.multi-export"));
      item.setId("multi_export_menu_item");
      // Each click opens a new dialog built from the same window, results and controller.
      item.setOnAction(e -> {
         MultiExportDialog dialog = new MultiExportDialog(this.window, this.results, this.context);
         dialog.show();
      });
      return item;
   }
}
