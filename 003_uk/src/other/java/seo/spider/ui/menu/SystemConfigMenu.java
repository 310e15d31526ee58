/*
 * Builds a menu for a settings dialog, with one entry that opens it on no particular page and one
 * entry per page that opens it at that page, chosen by the page's translated title. The
 * constructor creates the dialog once and adds all items in a fixed order, each wired through
 * createMenuItem so its action is queued with Platform.runLater. openPage logs the request and
 * queues the dialog's show again, so the dialog appears after the menu has closed. getMenu hands
 * out the finished menu.
 */
package seo.spider.ui.menu;

import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import seo.spider.ui.MainWindowController;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.ViewCallbacks;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.preferences.SettingsDialog;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.Shortcuts;
import uk.co.mivotor.utils.ui.licence.MenuSupplier;
import uk.co.mivotor.utils.utils.AppInfo;

/**
 * System configuration menu: an entry that opens the dialog, plus one entry per page that opens
 * the dialog at that page.
 */
public final class SystemConfigMenu implements MenuSupplier
{
   /**
    * One dialog instance serves every entry, so each page item reopens the same dialog rather than
    * building a new one.
    */
   private final SettingsDialog controller;
   private final Menu menu;

   public SystemConfigMenu(
         Window window, ViewCallbacks callbacks, CrawlSessionResults resultsManager, MainWindowController mainWindowController, TabStateHolder tabData,
         AppInfo appInfo
   )
   {
      // The dialog is built eagerly here, before any item exists, so the actions below always have
      // a dialog to show.
      this.controller = new SettingsDialog(window, callbacks, resultsManager, mainWindowController, tabData, appInfo);

      Menu systemConfigMenu = new Menu(Messages.translate("config.system") + "...");
      systemConfigMenu.setId("system_config_menu");

      // createMenuItem returns the item, which lets only this top entry get the accelerator.
      createMenuItem(systemConfigMenu,
                     Messages.translate("config.system"),
                     this::openSystemConfig).setAccelerator(Shortcuts.systemConfig());

      systemConfigMenu.getItems().add(new SeparatorMenuItem());
      // Labels come from two message bundles; the labels are used directly as item text and,
      // through CssIds, as item ids and page keys.
      addItem(systemConfigMenu, uk.co.mivotor.utils.messages.Messages.translate("menu.license.title"));
      addItem(systemConfigMenu, uk.co.mivotor.utils.messages.Messages.translate("menu.configuration.userinterface"));
      addItem(systemConfigMenu, uk.co.mivotor.utils.messages.Messages.translate("configuration.system.language.title"));
      addItem(systemConfigMenu, uk.co.mivotor.utils.messages.Messages.translate("configuration.proxy.title"));
      addItem(systemConfigMenu, Messages.translate("configuration.storage_mode.title"));
      addItem(systemConfigMenu, Messages.translate("system.configuration.crawlretention.title"));
      addItem(systemConfigMenu, uk.co.mivotor.utils.messages.Messages.translate("configuration.system.memory.title"));
      addItem(systemConfigMenu, Messages.translate("configuration.embedded_browser.title"));
      addItem(systemConfigMenu, uk.co.mivotor.utils.messages.Messages.translate("configuration.trusted_certs.title"));
      addItem(systemConfigMenu, Messages.translate("system.configuration.notifications.title"));

      menu = systemConfigMenu;
   }

   @Override
   public Menu getMenu()
   {
      return menu;
   }

   public void openSystemConfig()
   {
      // A null title opens the dialog without choosing a page; the log line then reads "null".
      this.openPage(null);
   }

   public void openPage(String title)
   {
      UserEventLogger.logUserAction("System Config -> " + title);
      // Since menu actions are already queued, this second runLater means the dialog shows two
      // event turns after the click.
      Platform.runLater(() -> Objects.requireNonNull(controller).show(title));
   }

   private void addItem(Menu tools, String key)
   {
      // The page key passed to the dialog is the CSS-id form of the translated label, the same
      // string used as the item id, so the page chosen follows the label text in the current
      // language.
      createMenuItem(tools,
                     key, () -> SystemConfigMenu.this.openPage(CssIds.toCssId(key)));
   }

   private static MenuItem createMenuItem(Menu menu, String key, Runnable r)
   {
      MenuItem item = new MenuItem(key);
      item.setOnAction(event -> Platform.runLater(r));
      // The id comes from the visible label, so two items with the same label would get the same
      // id.
      item.setId(CssIds.toCssId(key));
      menu.getItems().add(item);
      return item;
   }
}
