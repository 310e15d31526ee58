/*
 * Builds a System Settings menu whose items all open one shared settings dialog. The constructor
 * creates the dialog once, then adds a top entry with the system settings accelerator, a
 * separator, and one item per settings tab in the order listed. Each tab item's ID, and the tab ID
 * it asks for, come from passing its translated title through JavaFxIds.fromUserFacingString, so
 * both depend on the active translation. Showing the dialog is deferred to the JavaFX application
 * thread with Platform.runLater.
 */
package seo.spider.ui.menu;

import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.seospider.ui.preferences.SettingsDialog;
import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.ui.menu.HasMenu;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppInfo;

public class SystemSettingsMenu implements HasMenu {
    /** The log for this class */
    private static final Logger logger = LogManager.getLogger(SystemSettingsMenu.class);
    /**
     * Created once in the constructor and reused by every item, so all entries open the same
     * dialog instance.
     */
    private final SettingsDialog settingsPanel;
    private final Menu menu;

    public SystemSettingsMenu(Window owner, McpServerController mcpAccess,
                              Refreshable3 refreshable, CrawlSessionResults spiderSession,
                              MainWindowController menuUtils, ResultsState chartState, AppInfo appInfo) {
        this.settingsPanel = new SettingsDialog(owner, mcpAccess, refreshable, spiderSession, menuUtils, chartState, appInfo);
        // The menu label is the system title plus an ellipsis, while the first item uses the bare
        // title.
        Menu menu = new Menu(Messages.translate("config.system") +"...");
        menu.setId("system_config_menu");
        // The top entry passes a null tab ID to the dialog through showDefaultTab.
        createItem(menu, Messages.translate("config.system"), this::showDefaultTab).setAccelerator(AcceleratorKeys.systemSettings());
        menu.getItems().add(new SeparatorMenuItem());
        // The calls below set the order of the tab items after the separator.
        addTabItem(menu, UiStrings.translate("menu.license.title"));
        addTabItem(menu, UiStrings.translate("menu.configuration.userinterface"));
        addTabItem(menu, UiStrings.translate("configuration.system.language.title"));
        addTabItem(menu, Messages.translate("configuration.network.title"));
        addTabItem(menu, Messages.translate("system.configuration.export_defaults.title"));
        addTabItem(menu, Messages.translate("configuration.storage_mode.title"));
        addTabItem(menu, Messages.translate("system.configuration.crawlretention.title"));
        addTabItem(menu, UiStrings.translate("configuration.system.memory.title"));
        addTabItem(menu, Messages.translate("configuration.embedded_browser.title"));
        addTabItem(menu, UiStrings.translate("configuration.trusted_certs.title"));
        addTabItem(menu, Messages.translate("system.configuration.notifications.title"));
        addTabItem(menu, Messages.translate("configuration.system.mcp_server.title"));

        MenuLogger.attach(menu);
        this.menu = menu;
    }


    @Override
    public final Menu getMenu() {
        return menu;
    }

    public void showDefaultTab() {
        showTab(null);
    }

    public final void showTab(String id) {
        logger.info("Showing System Settings UI at tab ID {}", id);
        // The show call is queued on the FX application thread, so showTab can be called from any
        // thread. From a menu click this is a second deferral, on top of the one added in
        // createItem.
        Platform.runLater(() -> Objects.requireNonNull(settingsPanel).show(id) );
    }

    private void addTabItem(Menu menu, String title) {
        // The tab ID is derived from the same title that createItem turns into the item's ID, so
        // the item ID and the requested tab ID are equal.
        createItem(menu, title, () -> showTab(JavaFxIds.fromUserFacingString(title)));
    }

    @SuppressWarnings("SameParameterValue")
    private static MenuItem createItem(Menu menu, String title, Runnable action) {
        MenuItem cfgMenuItem = new MenuItem(title);
        // Clicks do not run the action inside the event handler; they queue it with
        // Platform.runLater.
        cfgMenuItem.setOnAction(e ->  Platform.runLater(action) );
        // Two items with titles that convert to the same string would get duplicate IDs.
        cfgMenuItem.setId(JavaFxIds.fromUserFacingString(title));
        menu.getItems().add(cfgMenuItem);
        return cfgMenuItem;
    }




}
