/*
 * Builds the system settings menu. It has one entry that opens the settings dialog with no tab
 * chosen, a separator, then one entry per settings tab that opens the dialog at that tab. The
 * items are made once in the constructor, and getMenu and getMenuItems both hand out that same
 * list. Every action reaches ConfigurationTabs.open through Platform.runLater, so the dialog opens
 * on the JavaFX thread after the current event.
 */
package uk.co.mivotor.ui.javafx.k;

import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;
import uk.co.mivotor.ui.javafx.o.ConfigurationTabs;
import uk.co.mivotor.utils.W.g.MenuProvider;
import uk.co.mivotor.utils.W.i.DefaultThemeService;
import uk.co.mivotor.utils.W.KeyboardShortcuts;
import uk.co.mivotor.utils.f.a.ProxyConfig;
import uk.co.mivotor.utils.utils.AppInfo;

public class SystemConfigMenu implements MenuProvider {

  private static final Logger logger = LogManager.getLogger(SystemConfigMenu.class);

  /**
   * Created once and reused, so every menu entry opens the same dialog object.
   */
  private final ConfigurationTabs dialog;
  private final List<MenuItem> menuItems;

  public SystemConfigMenu(
      Window mainWindow,
      uk.co.mivotor.analyser.workspace.WorkspaceSettings ws,
      ProxyConfig client,
      AnalyserWorkspaceConfig workspaceConfig,
      DefaultThemeService buildInfo,
      AppInfo options) {
    this.dialog = new ConfigurationTabs(
        mainWindow,
        ws,
        client,
        workspaceConfig,
        buildInfo,
        options);
    // Built once, and each getMenu call adds these same MenuItem instances to a new Menu.
    this.menuItems = createMenuItems();
  }

  @Override
  public final Menu getMenu() {
    // The label is the translated config.system text followed by an ellipsis.
    Menu menu = new Menu(uk.co.mivotor.ui.a.Translations.translate("config.system") + "...");
    menu.setId("system_config_menu");
    menu.getItems().addAll(menuItems);
    return menu;
  }

  public final List<MenuItem> getMenuItems() {
    return menuItems;
  }

  private List<MenuItem> createMenuItems() {

    List<MenuItem> items = FXCollections.observableArrayList();

    // Only this entry gets the preferences accelerator, and it opens the dialog with a null tab
    // id.
    addItem(
            items,
            uk.co.mivotor.ui.a.Translations.translate("config.system"),
            this::show)
        .setAccelerator(KeyboardShortcuts.preferences());

    items.add(new SeparatorMenuItem());

    // Tab entries appear in this fixed order. The dialog is asked to open the tab whose identifier
    // ComponentIds.toIdentifier derives from the displayed title.
    addTabItem(items, uk.co.mivotor.utils.x.Messages.getString("menu.license.title"));
    addTabItem(items, uk.co.mivotor.utils.x.Messages.getString("menu.configuration.userinterface"));
    addTabItem(items, uk.co.mivotor.utils.x.Messages.getString("configuration.proxy.title"));
    addTabItem(items, uk.co.mivotor.utils.x.Messages.getString("configuration.system.language.title"));
    addTabItem(items, uk.co.mivotor.ui.a.Translations.translate("configuration.user_agents.title"));
    addTabItem(items, uk.co.mivotor.ui.a.Translations.translate("configuration.workspace.title"));
    addTabItem(items, uk.co.mivotor.utils.x.Messages.getString("configuration.system.memory.title"));
    addTabItem(items, uk.co.mivotor.utils.x.Messages.getString("configuration.trusted_certs.title"));

    return items;
  }

  public void show() {
    show(null);
  }

  public void show(String selectedTab) {
    logger.info("Showing System Settings UI at tab ID {}", selectedTab);
    // Deferred with runLater; menu actions are already deferred once in addItem, so opening from a
    // menu is queued twice.
    Platform.runLater(() -> Objects.requireNonNull(dialog).open(selectedTab));
  }

  private void addTabItem(List<MenuItem> items, String title) {
    addItem(items, title, () -> show(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(title)));
  }

  private static MenuItem addItem(
      List<MenuItem> items,
      String title,
      Runnable action) {
    MenuItem item = new MenuItem(title);
    // The action is queued rather than run inside the event handler.
    item.setOnAction(e -> Platform.runLater(action));
    // The id comes from the title, so two items with the same title would get the same id.
    item.setId(uk.co.mivotor.utils.W.ComponentIds.settingsId(title));
    items.add(item);
    return item;
  }
}
