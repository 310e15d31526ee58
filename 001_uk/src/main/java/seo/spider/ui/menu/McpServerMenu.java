/*
 * Builds the MCP server menu with Start, Stop and Configure items and keeps Start and Stop in step
 * with the controller's running property. Start is enabled only for admins while the server is
 * stopped, and Stop only while it runs. Configure opens a settings section through a Notifier that
 * is supplied later. setDataSource disables Configure and clear enables it again. Clicks are run
 * through Platform.runLater, and most CrawlViewApi methods do nothing here.
 */
package seo.spider.ui.menu;

import java.util.Objects;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.Notifier;

public final class McpServerMenu implements CrawlViewApi {

   private final Menu menu;
   private final MenuItem startItem;
   private final MenuItem stopItem;
   private final MenuItem configureItem;
   /**
    * Stays null until setConfigurationHandler is called. A Configure click before then makes
    * showConfigurationDialog throw NullPointerException.
    */
   private Notifier configurationHandler;

   public McpServerMenu(McpServerController controller, boolean isAdmin) {
      this.menu = new Menu(Messages.translate("menu.mcp_server.title"));
      this.menu.setId(JavaFxIds.fromUserFacingString(this.menu.getText()));
      String label = Messages.translate("menu.mcp_server.start");
      this.startItem = createMenuItem(label, () -> {
         controller.start();
      });
      // Non-admins start with Start disabled, and the running listener keeps it so.
      this.startItem.setDisable(!isAdmin);
      label = Messages.translate("menu.mcp_server.stop");
      this.stopItem = createMenuItem(label, () -> controller.stop());
      // Stop starts out disabled. Start and Stop are then set from the running state at
      // construction, and the listener keeps them in step on each change.
      this.stopItem.setDisable(true);
      label = Messages.translate("menu.mcp_server.configure");
      this.configureItem = createMenuItem(label, this::showConfigurationDialog);
      this.menu.getItems().addAll(this.startItem, this.stopItem, new SeparatorMenuItem(), this.configureItem);
      MenuLogger.attach(this.menu);
      // reset is empty in this class, so this call changes nothing.
      reset();
      ObservableBooleanValue runningProperty = controller.runningProperty();
      ChangeListener<Boolean> runningListener;
      runningListener = (o, oldVal, newVal) -> {
         // Example: for an admin with newVal false, Start gets setDisable(false || false) and is
         // enabled, while Stop gets setDisable(true). For a non-admin Start stays disabled
         // whatever the value.
         this.startItem.setDisable(!isAdmin || newVal);
         this.stopItem.setDisable(!newVal);
      };
      // addListener reports only later changes, so the listener is called once by hand with the
      // current value. Without this call the items would keep their initial states until the first
      // change.
      runningListener.changed(runningProperty, null, runningProperty.get());
      runningProperty.addListener(runningListener);
   }

   public final Menu getMenu() {
      return this.menu;
   }

   public final void setConfigurationHandler(Notifier configurationHandler) {
      this.configurationHandler = configurationHandler;
   }

   @Override
   public final void setDataSource(CrawlStatus2 status) {
      this.configureItem.setDisable(true);
   }

   @Override
   public final void clear() {
      this.configureItem.setDisable(false);
   }

   @Override
   public final void refresh() {
   }

   @Override
   public final void setCallback(Action action) {
      // Runs the action at once instead of storing it.
      action.call();
   }

   @Override
   public final void reset() {
   }

   @Override
   public final void export() {
   }

   @Override
   public final void setFilter(CrawlEvent event) {
   }

   @Override
   public final void update() {
   }

   @Override
   public final void setSegment(SegmentInfo info) {
   }
   
   private void showConfigurationDialog() {
      // The section is chosen by the id derived from the translated MCP server settings title.
      Objects.requireNonNull(this.configurationHandler)
            .show(JavaFxIds.fromUserFacingString(Messages.translate("configuration.system.mcp_server.title")));
   }     

   private static MenuItem createMenuItem(String label, Action onClick) {
      MenuItem menuItem = new MenuItem(label);
      menuItem.setId(JavaFxIds.fromUserFacingString(label));
      // runLater queues the action on the JavaFX thread, so it runs after this event handler
      // returns.
      menuItem.setOnAction(e -> Platform.runLater(onClick::call));
      return menuItem;
   }
}
