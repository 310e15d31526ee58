/*
 * Builds the Configuration menu and the ConfigMenu that loads configuration files for it, wiring
 * two boolean guard callbacks into ConfigMenu. The first guard returns the settingsCreated flag
 * fixed at construction and focuses the window when that flag is false. The second reports whether
 * the TabStateHolder is enabled and shows a warning dialog when it is. createMenuItems hands this
 * object to a new CrawlConfigMenuListener, and openFile passes a file straight to ConfigMenu.
 */
package seo.spider.ui.menu;

import java.io.File;

import javafx.scene.control.Menu;
import javafx.stage.Window;

import seo.spider.results.ResultsManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.ViewCallbacks;
import seo.spider.ui.WindowHelper;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.config.change.ConfigChangeDispatcher;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigController;
import uk.co.mivotor.utils.fx.dialogs.alerts.AlertDialogs;

public final class ConfigurationMenu {

   final Menu menu;

   final CrawlConfigController settings;

   /**
    * Receives the config from ResultsManager plus both guards; openFile relies on it to load
    * files.
    */
   final ConfigMenu sheet;

   final TabStateHolder store;

   final Refreshable filter;

   final ApiManager api;

   ConfigMenuBase recentFiles;

   ConfigurationMenu(
         final Window window,
         final boolean settingsCreated,
         final CrawlConfigController settings,
         final ConfigChangeDispatcher commands,
         final ResultsManager configIO,
         final TabStateHolder settingsIO,
         final MainWindowController filter,
         final ApiManager api,
         final ViewCallbacks callbacks
   ) {
      // The id gives the menu a fixed handle for CSS styling and lookup.
      this.menu = new Menu(Messages.get("menu.configuration.title"));
      this.menu.setId("configuration_menu");
      this.settings = settings;
      this.sheet = new ConfigMenu(
            window,
            callbacks,
            configIO.getConfig(),
            () -> {
               // settingsCreated is captured once at construction, so this guard always answers
               // with that value; a false result also brings the window to focus first.
               if (!settingsCreated) {
                  WindowHelper.focus(window);
               }

               return settingsCreated;
            },
            () -> {
               var visible = settingsIO.isEnabled();
               if (visible) {
                  var title = Messages.get("dialog.results_on_display.title");
                  var message = Messages.get("dialog.results_on_display.message");
                  AlertDialogs.showWarning(window, title, message);
               }

               return visible;
            },
            commands
      );
      this.store = settingsIO;
      this.filter = filter;
      this.api = api;
   }

   /**
    * Each call builds a fresh listener around this instance; nothing is cached.
    */
   public final CrawlConfigMenuListener createMenuItems() {
      CrawlConfigMenuListener configMenu = new CrawlConfigMenuListener(this);
      return configMenu;
   }

   public final Menu getMenu() {
      return this.menu;
   }

   public final void openFile(final File configFile) {
      this.sheet.loadConfig(configFile);
   }
}
