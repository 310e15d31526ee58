package seo.spider.ui.menu;

import java.util.Objects;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ApiResultVisitor;
import uk.co.mivotor.seospider.api.BacklinksApi;
import uk.co.mivotor.seospider.api.CustomSearchApi;
import uk.co.mivotor.seospider.api.DataForSeoApi;
import uk.co.mivotor.seospider.api.Ga4Api;
import uk.co.mivotor.seospider.api.GscApi;
import uk.co.mivotor.seospider.api.MajesticApi;
import uk.co.mivotor.seospider.api.MozApi;
import uk.co.mivotor.seospider.api.PageSpeedApi;
import uk.co.mivotor.seospider.api.SearchConsoleApi;
import uk.co.mivotor.seospider.api.SemrushApi;
import uk.co.mivotor.seospider.api.SerpApi;
import uk.co.mivotor.utils.ui.JavaFxIds;

/**
 * Adds one menu item for each visited API provider. visitDefault adds nothing, so unknown provider
 * types never get an item.
 */
final class ExportMenuItemVisitor implements ApiResultVisitor {

   private final Menu menu;
   private ConfigMenuBuilder parent;

   public ExportMenuItemVisitor(ConfigMenuBuilder apiMenuBuilder, Menu menu) {
      // Fails at construction on a null builder, rather than later when a click handler runs.
      Objects.requireNonNull(apiMenuBuilder);
      this.parent = apiMenuBuilder;
      this.menu = menu;
   }

   @Override
   public final void visit(PageSpeedApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(SemrushApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(DataForSeoApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(MozApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(BacklinksApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(GscApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(MajesticApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visitDefault() {
   }

   @Override
   public final void visit(SearchConsoleApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(SerpApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(CustomSearchApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(Ga4Api api) {
      addMenuItem(api);
   }

   /**
    * The item id and the key passed to applyConfigChange both come from toNodeId of the provider
    * name. Two providers with the same name would therefore share an id and a key.
    */
   private void addMenuItem(ApiProvider apiProvider) {
      String name = apiProvider.getName();
      MenuItem item = new MenuItem(name);
      item.setId(JavaFxIds.fromUserFacingString(name));
      // Captures the name, so the key is the one the item was built with.
      item.setOnAction(e -> parent.applyConfigChange(JavaFxIds.fromUserFacingString(name)));
      this.menu.getItems().add(item);
   }
}
