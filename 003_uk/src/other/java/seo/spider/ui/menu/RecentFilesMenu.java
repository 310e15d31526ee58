/*
 * Shows the paths held by a RecentFilesStore as a JavaFX menu, rebuilding the items on
 * construction, on each store change notification and after a non-null filter is applied. Each
 * item shows the mapped label and passes the raw path to the selection callback, and a final clear
 * item empties the store. The filter is applied again each time the menu is about to show.
 */
package seo.spider.ui.menu;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import seo.spider.ui.RecentFilesStore;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.fx.CssIds;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.text.TextUtils;

public final class RecentFilesMenu {

   private final Menu menu;

   private final UnaryOperator<String> labelMapper;

   private final Consumer<String> onSelect;

   private final RecentFilesStore store;

   /**
    * Null until setFilter is called; while null, store filtering and the on-showing rebuild are
    * skipped.
    */
   private Predicate<String> filter;

   public RecentFilesMenu(
         final String title,
         final UnaryOperator<String> titleExtractor,
         final Consumer<String> selectionCallback,
         final RecentFilesStore pathsIO
   ) {
      this.menu = new Menu(title);
      this.menu.setOnShowing(event -> this.applyFilter());
      this.labelMapper = titleExtractor;
      this.onSelect = selectionCallback;
      this.store = pathsIO;
      this.store.addChangeListener(this::rebuildItems);
      this.rebuildItems();
   }

   public final void setFilter(final Predicate<String> filter) {
      this.filter = filter;
      this.applyFilter();
   }

   public final Menu getMenu() {
      return this.menu;
   }

   public final void setMenuId(final String menuId) {
      this.menu.setId(menuId);
   }

   private void applyFilter() {
      if (this.filter != null) {
         this.store.applyFilter(this.filter);
         this.rebuildItems();
      }

   }

   private void rebuildItems() {
      // Old items are removed first so each rebuild replaces rather than appends.
      MenuItemUtils.clearItems(this.menu);
      List<String> recent = this.store.getRecent();

      for (String path : recent) {
         // Labels are cut to 100 characters for display, while the CSS id uses the full mapped
         // label.
         MenuItem item = new MenuItem(TextUtils.shorten(this.labelMapper.apply(path), 100));
         item.setId(CssIds.toCssId(this.labelMapper.apply(path)));
         // Off so underscores in paths show literally instead of marking mnemonics.
         item.setMnemonicParsing(false);
         item.setOnAction(e -> {
            Logger2.log("Recent Menu->" + path);
            this.onSelect.accept(path);
         });
         this.menu.getItems().add(item);
      }

      // With no paths the menu holds only the disabled clear item, without a separator.
      if (!recent.isEmpty()) {
         this.menu.getItems().add(new SeparatorMenuItem());
      }

      MenuItem clearItem = new MenuItem(Messages.get("menu.recent.clear"));
      clearItem.setDisable(recent.isEmpty());
      clearItem.setOnAction(e -> this.store.clear());
      this.menu.getItems().add(clearItem);
   }
}
