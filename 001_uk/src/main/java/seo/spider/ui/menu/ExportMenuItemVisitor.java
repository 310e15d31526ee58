/*
 * Turns each visited API provider into a menu item labelled with the provider's name. A click
 * sends an id derived from that name back to the owning ConfigMenuBuilder through
 * applyConfigChange. Items are appended to the supplied menu, so visiting the same provider twice
 * adds two items.
 */
package seo.spider.ui.menu;

import java.util.Objects;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ApiResultVisitor;
import uk.co.mivotor.seospider.api.AhrefsApi;
import uk.co.mivotor.seospider.api.AnthropicApi;
import uk.co.mivotor.seospider.api.Ga4Api;
import uk.co.mivotor.seospider.api.GeminiApi;
import uk.co.mivotor.seospider.api.GscApi;
import uk.co.mivotor.seospider.api.MajesticApi;
import uk.co.mivotor.seospider.api.MozscapeApi;
import uk.co.mivotor.seospider.api.OllamaApi;
import uk.co.mivotor.seospider.api.OpenAiApi;
import uk.co.mivotor.seospider.api.PageSpeedApi;
import uk.co.mivotor.seospider.api.Placeholder;
import uk.co.mivotor.utils.ui.JavaFxIds;

/**
 * Adds one menu item for each visited API provider. visit() adds nothing, so unknown provider
 * types never get an item.
 */
final class ExportMenuItemVisitor implements ApiResultVisitor {

   private final Menu menu;
   /**
    * Checked for null in the constructor; the menu argument is not checked.
    */
   private ConfigMenuBuilder parent;

   public ExportMenuItemVisitor(ConfigMenuBuilder apiMenuBuilder, Menu menu) {
      Objects.requireNonNull(apiMenuBuilder);
      this.parent = apiMenuBuilder;
      this.menu = menu;
   }

   @Override
   public final void visit(MajesticApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(MozscapeApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(AhrefsApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(PageSpeedApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(Placeholder api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(Ga4Api api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(GscApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit() {
   }

   @Override
   public final void visit(OpenAiApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(OllamaApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(GeminiApi api) {
      addMenuItem(api);
   }

   @Override
   public final void visit(AnthropicApi api) {
      addMenuItem(api);
   }

   /**
    * The captured name serves as the label and as the source of the id. The id is computed once
    * for setId and again on every click, and both results come from the same name.
    */
   private void addMenuItem(ApiProvider apiProvider) {
      String name = apiProvider.getName();
      MenuItem item = new MenuItem(name);
      item.setId(JavaFxIds.fromUserFacingString(name));
      item.setOnAction(e -> parent.applyConfigChange(JavaFxIds.fromUserFacingString(name)));
      this.menu.getItems().add(item);
   }
}
