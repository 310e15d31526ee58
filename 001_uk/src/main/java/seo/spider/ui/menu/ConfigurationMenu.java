/*
 * Creates the Configuration menu and a ConfigFileMenu for config-file actions, passing it two
 * guard callbacks. The first guard lets only admin users through and shows a notice to everyone
 * else. The second guard shows an info dialog and reports true while results are on display. The
 * window's results state, an API-data notifier and the API manager are kept in package-private
 * fields, and ModeChangeHandler receives this instance through createController.
 */
package seo.spider.ui.menu;

import java.io.File;

import javafx.scene.control.Menu;
import javafx.stage.Window;

import seo.spider.ui.FileDialogs;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable2;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.ResultsState;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.configchange.ConfigChangeDispatcher;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigWindow;
import uk.co.mivotor.utils.ui.javafx.dialogs.InfoDialog;

public final class ConfigurationMenu {

   final Menu menu;
   final CrawlConfigWindow crawlConfig;
   final ConfigFileMenu configAction;
   final ResultsState resultsState;
   final Refreshable2 eventNotifier;
   final ApiManager apiConfig;
   /**
    * The constructor does not set this field, so it starts out null.
    */
   ConfigMenuBuilder baseMenu;

   ConfigurationMenu(Window ownerWindow, boolean isAdmin, CrawlConfigWindow crawlConfig,
         ConfigChangeDispatcher settings, CrawlSessionResults localConfig, ResultsState results,
         MainWindowController eventNotifier, ApiManager apiConfig, Refreshable3 refreshable) {
      this.menu = new Menu(Messages.translate("menu.configuration.title"));
      this.menu.setId("configuration_menu");
      this.crawlConfig = crawlConfig;
      // Returns true for admins. For non-admins it shows the notice and returns false.
      this.configAction = new ConfigFileMenu(ownerWindow, refreshable, localConfig.getSpiderConfig(), () -> {
         if (!isAdmin) {
            FileDialogs.showNotice(ownerWindow);
            return false;
         }
         return true;
      }, () -> {
         // Returns true only when results are selected, and informs the user first. Otherwise it
         // returns false and shows nothing.
         boolean displayed = results.isSelected();
         if (displayed) {
            InfoDialog.show(ownerWindow, Messages.translate("dialog.results_on_display.title"),
                  Messages.translate("dialog.results_on_display.message"));
            return true;
         }
         return false;
      }, settings);
      this.resultsState = results;
      // The method reference adapts the controller's requestApiData to the Refreshable2 type.
      this.eventNotifier = eventNotifier::requestApiData;
      this.apiConfig = apiConfig;
   }

   public final ModeChangeHandler createController() {
      return new ModeChangeHandler(this);
   }

   public final Menu getMenu() {
      return this.menu;
   }

   public final void loadConfig(File file) {
      this.configAction.loadConfig(file);
   }
}
