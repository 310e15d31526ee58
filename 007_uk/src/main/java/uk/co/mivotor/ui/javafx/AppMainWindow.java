/*
 * Builds the application's main JavaFX window entirely in the constructor. It creates the theme
 * service and the system config actions first. Then it builds the menu bar and the toolbar
 * buttons, and a MainWindowController that takes the stage, tab pane, menu bar and buttons. Last
 * come the toolbar extras, the status bar and the fixed set of analysis tabs. Menu items, toolbar
 * buttons and the import drop-down forward clicks to post methods on the controller, which fills
 * both constructor roles of every toolbar, status bar and tab component. Construction order
 * matters because later builders read fields (workspace, settings, actions, controller) that
 * earlier steps assign.
 */
package uk.co.mivotor.ui.javafx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;

/**
 * Main application window.
 *
 * This class keeps the responsibility of assembling top-level UI composition
 * (menu bar, toolbar, master tab pane) together, then delegates business actions to
 * {@link MainWindowController}.
 */
public final class AppMainWindow {

  /**
   * Shared logger labelled "Main Window"; the tab selection listener reports each newly selected
   * tab's text through it as a message supplier.
   */
  private static final uk.co.mivotor.utils.F.a.UserInteraction log = new uk.co.mivotor.utils.F.a.UserInteraction("Main Window");

  /**
   * Assigned only after the menu bar and toolbar buttons exist, because the controller takes both;
   * lambdas created earlier read this field when clicked, not when built.
   */
  private final MainWindowController controller;
  private final Stage stage;
  /**
   * Application info from the bootstrap context; it supplies the toolbar version text, the log
   * folder for the licence links and the help menu's settings.
   */
  private final uk.co.mivotor.utils.utils.AppInfo settings;
  private final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace;
  /**
   * Must exist before buildMenuBar runs, since the config menu, the licence menu's dialog hook and
   * the macOS menu setup all use it.
   */
  private final uk.co.mivotor.ui.javafx.k.SystemConfigMenu actions;

  private AppMainWindow(Stage stage,
      uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace configSource,
      uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace,
      uk.co.mivotor.utils.f.a.ProxyConfig context,
      uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap,
      uk.co.mivotor.utils.d.UpdateControl helper,
      uk.co.mivotor.utils.r.VoidCall callback) {

    this.stage = stage;
    VBox masterPane;

    // Root container.
    VBox root = new VBox();

    // Preferred window size.
    root.setPrefSize(uk.co.mivotor.utils.utils.GuiTests.areRunning() ? 1280 : 1024,
        768);

    // Assigned before createRefresher runs, because that method reads this field to pick the
    // stylesheet; moving it later would fail with NullPointerException.
    this.workspace = workspace;

    // Load settings.
    this.settings = bootstrap.appInfo();

    // Create the scene.
    stage.setScene(new Scene(root));

    // Build actions.
    AnalyserWorkspaceConfig config = configSource.getConfig();
    // Applies the workspace theme's stylesheet to the stage before any content exists; the same
    // service later collects tab theme listeners and handles F5.
    uk.co.mivotor.utils.W.i.DefaultThemeService refresher = createRefresher(stage);
    actions = new uk.co.mivotor.ui.javafx.k.SystemConfigMenu(
        this.stage,
        this.workspace,
        context,
        config,
        refresher,
        settings);

    // Create menu.
    MenuBar menuBar = buildMenuBar(helper, callback);

    // Create master tab pane.
    TabPane masterTabPane = new TabPane();
    masterTabPane.setId("master_tab_pane");
    // Users cannot close tabs, so the set registered by registerTabs stays in place.
    masterTabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
    // Gives the tab pane the spare vertical space in the master pane, so the menu bar, toolbar and
    // status bar keep their preferred heights.
    VBox.setVgrow(masterTabPane,
        Priority.ALWAYS);

    // Add selection listeners.
    masterTabPane.getSelectionModel()
        .selectedItemProperty()
        .addListener(
            (ov,
                oldTab,
                newTab) -> log.logAction(() -> "Select tab: %s".formatted(newTab.getText())));

    // Tool bar.
    uk.co.mivotor.utils.W.b.MainToolBar toolBar = new uk.co.mivotor.utils.W.b.MainToolBar(settings.getVersion(),
        Objects.requireNonNull(this.getClass()
            .getResource("/log-file-analyser.png")).toExternalForm(),
        "https://www.toolmaker.example/product/",
        helper);

    // Create toolbar buttons.
    List<ButtonBase> buttons = createToolbarButtons();

    // Create controller.
    controller = new MainWindowController(
        this.stage,
        masterTabPane,
        settings,
        bootstrap.shutdownHandler(),
        configSource,
        menuBar,
        buttons);

    // Build the rest of the toolbar.
    toolBar.setItems(buildToolbar(buttons));

    // Create the status bar.
    StatusBar statusBar = new StatusBar(
        controller,
        controller);

    // Assemble the master pane.
    masterPane = new VBox();
    // Top-to-bottom order is menu bar, toolbar, tab pane, status bar; the controller and all
    // toolbar items are already built by this point.
    masterPane.getChildren()
        .addAll(menuBar,
            toolBar.getToolBar(),
            masterTabPane,
            statusBar.getNode());
    // Lets the master pane fill the root VBox, whose preferred size is 1024 by 768, or 1280 by 768
    // when GuiTests.areRunning() is true.
    VBox.setVgrow(masterPane,
        Priority.ALWAYS);

    // Add master pane to root.
    root.getChildren()
        .add(masterPane);

    // Register the tabs.
    registerTabs(masterTabPane,
        refresher);

    // Pass the workspace state to the refresher.
    refresher.setTheme(this.workspace.getTheme());

    // F5 triggers the refresher.
    stage.addEventFilter(KeyEvent.KEY_PRESSED,
        event -> {
          // As an event filter on the stage, this sees F5 before the focused control does, so the
          // theme is reapplied from any tab; other keys pass through unchanged.
          if (event.getCode() == KeyCode.F5)
            refresher.reapplyTheme();
        });
  }

  /**
   * Main window builder.
   */
  public static AppMainWindow create(Stage stage,
      uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace configSource,
      uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace,
      uk.co.mivotor.utils.f.a.ProxyConfig context,
      uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap,
      uk.co.mivotor.utils.d.UpdateControl helper,
      uk.co.mivotor.utils.r.VoidCall callback) {
    // Only public entry point; the constructor does all the assembly, so the returned window
    // already has its scene set on the stage.
    return new AppMainWindow(stage, configSource, workspace, context, bootstrap, helper, callback);
  }

  /**
   * Package-level access to the controller built in the constructor; it is set before create
   * returns.
   */
  final MainWindowController getController() {
    return controller;
  }

  /**
   * Delegates to the controller's exit request; nothing in this class is rebuilt.
   */
  final void reload() {
    controller.requestExit();
  }

  /**
   * Builds the toolbar content from the given buttons, in reverse order, followed by the other controls.
   */
  private List<Node> buildToolbar(List<ButtonBase> buttons) {

    // Every toolbar extra takes the controller in both constructor roles, which is why
    // buildToolbar is only called after the controller is created.
    ProjectBoundItem historyNav = new NavigationBar(controller,
        controller);

    DateRangeDropdown zoom = new DateRangeDropdown(controller,
        controller);

    ProjectBoundItem githubLink = new UserAgentDropdown(controller,
        controller);

    ProjectBoundItem tutorialsLink = new BotVerificationDropdown(controller,
        controller);

    // Build toolbar button list.
    List<Node> toolBarList = new ArrayList<>(buttons);
    // Buttons arrive as settings, import, new, open; after reversing, the toolbar starts with
    // open, new, import, settings, followed by the spacer and the other controls.
    Collections.reverse(toolBarList);

    // Add spacer.
    toolBarList.add(uk.co.mivotor.utils.W.f.b.LayoutUtils.horizontalGrowSpacer(Priority.ALWAYS));

    // After the spacer: navigation, separator, bot verification drop-down, separator, user agent
    // drop-down, and the date range drop-down last.
    toolBarList.add(historyNav.getNode());

    // Add toolbar spacer.
    toolBarList.add(uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator());

    toolBarList.add(tutorialsLink.getNode());

    // Add toolbar spacer.
    toolBarList.add(uk.co.mivotor.utils.W.f.b.LayoutUtils.verticalSeparator());

    toolBarList.add(githubLink.getNode());

    toolBarList.add(zoom.getNode());

    // Adjust button heights.
    toolBarList.stream()
        .filter(Region.class::isInstance)
        .map(Region.class::cast)
        .forEach(p -> p.setPrefHeight(32));

    // Every Region in the list, the buttons included since ButtonBase is a Region, now has a
    // preferred height of 32; other nodes keep their own height.
    return toolBarList;
  }

  /**
   * Creates eleven analysis tabs in a fixed order, each getting the master tab pane, the
   * controller in both roles and one shared hook into the theme service; the tab objects are not
   * kept, and the constructor sets the theme only after this returns.
   */
  private void registerTabs(TabPane masterTabPane,
      uk.co.mivotor.utils.W.i.DefaultThemeService refresher) {
    // The tabs take a raw Consumer; typing the listener hook once lets the method reference fit.
    final java.util.function.Consumer<uk.co.mivotor.utils.W.i.ThemeListener> themeListeners = refresher::addListener;

    // Register overview tab.
    new uk.co.mivotor.ui.javafx.overview.OverviewTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    new uk.co.mivotor.ui.javafx.q.UrlsTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    new uk.co.mivotor.ui.javafx.n.ResponseCodesTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    new uk.co.mivotor.ui.javafx.s.UserAgentsTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    new uk.co.mivotor.ui.javafx.m.ReferersTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    // Directories tab.
    new uk.co.mivotor.ui.javafx.directories.DirectoriesTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    new uk.co.mivotor.ui.javafx.j.IPTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    // Countries tab.
    new uk.co.mivotor.ui.javafx.countries.CountriesTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    new uk.co.mivotor.ui.javafx.b.BytesTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    new uk.co.mivotor.ui.javafx.i.EventsTab(masterTabPane,
        controller,
        controller,
        themeListeners);

    new uk.co.mivotor.ui.javafx.p.UrlDataTab(masterTabPane,
        controller,
        controller,
        themeListeners);

  }

  /**
   * Builds the theme service from the current workspace theme's stylesheet and attaches it to the
   * stage; it reads the workspace field, so it must run after that is assigned.
   */
  private uk.co.mivotor.utils.W.i.DefaultThemeService createRefresher(Stage stage) {
    uk.co.mivotor.utils.W.i.DefaultThemeService refresher = new uk.co.mivotor.utils.W.i.DefaultThemeService();
    refresher.addStylesheet(workspace.getTheme()
        .getStylesheet()
        .getStylesheet());
    refresher.applyTo(stage);
    return refresher;
  }

  /**
   * Menus are added as project, optional system config, licence actions, help; the macOS menu
   * setup is installed last with the help builder, the actions and the callback.
   */
  private MenuBar buildMenuBar(uk.co.mivotor.utils.d.UpdateControl helper,
      uk.co.mivotor.utils.r.VoidCall callback) {

    MenuBar menuBar = new MenuBar();
    menuBar.setId("sf-menu-bar");

    addProjectMenu(menuBar);

    // True on every non-macOS system; on macOS only while GuiTests.areRunning() is true.
    if (isConfigMenuVisible()) {
      addConfigMenu(menuBar);
    }

    addActionsMenu(menuBar);

    uk.co.mivotor.utils.W.g.HelpMenu helpMenu = addHelpMenu(menuBar,
        helper);
    uk.co.mivotor.utils.W.g.MacMenuSetup.install(menuBar,
        helpMenu,
        actions,
        callback);

    return menuBar;
  }

  /**
   * Each entry comes from createMenuItem, which derives its id from the translated text and
   * forwards clicks to one controller post method; a null key combination means no shortcut.
   */
  private void addProjectMenu(MenuBar menuBar) {

    // Project menu.
    Menu menu = createMenu(i18n("menu.project.title"));
    menuBar.getMenus()
        .add(menu);

    menu.getItems()
        .add(createMenuItem(i18n("menu.project.new"),
            () -> controller.postNewProject(),
            uk.co.mivotor.utils.W.KeyboardShortcuts.newItem()));
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.open"),
            () -> controller.postSaveProject(),
            uk.co.mivotor.utils.W.KeyboardShortcuts.open()));
    // Submenu added with no items of its own here.
    menu.getItems()
        .add(createMenu(i18n("menu.project.openrecent")));
    menu.getItems()
        .add(new SeparatorMenuItem());

    menu.getItems()
        .add(createMenuItem(i18n("menu.project.rename"),
            () -> controller.postRenameProject(),
            null));
    // SHORTCUT_DOWN is Command on macOS and Control elsewhere, so settings opens with Cmd+; or
    // Ctrl+; respectively.
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.settings"),
            () -> controller.postOpenSettings(),
            new KeyCodeCombination(
                KeyCode.SEMICOLON,
                KeyCombination.SHORTCUT_DOWN)));
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.export"),
            () -> controller.postExportProject(),
            null));
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.close"),
            () -> controller.postCloseProject(),
            new KeyCodeCombination(
                KeyCode.W,
                KeyCombination.SHORTCUT_DOWN)));
    // Delete uses Shortcut+Backspace, close uses Shortcut+W; the other project items have no
    // accelerator.
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.delete"),
            () -> controller.postDeleteProject(),
            new KeyCodeCombination(
                KeyCode.BACK_SPACE,
                KeyCombination.SHORTCUT_DOWN)));
    menu.getItems()
        .add(new SeparatorMenuItem());

    menu.getItems()
        .add(createMenuItem(i18n("menu.project.importproject"),
            () -> controller.postImportProject(),
            null));
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.importlogfile"),
            () -> controller.postImportLogFile(),
            null));
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.importhistory"),
            () -> controller.postShowImportHistory(),
            null));
    menu.getItems()
        .add(new SeparatorMenuItem());

    menu.getItems()
        .add(createMenuItem(i18n("menu.project.verify_bots"),
            () -> controller.postVerifyBots(),
            null));
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.clear_bot_verification"),
            () -> controller.postClearBotVerification(),
            null));
    menu.getItems()
        .add(new SeparatorMenuItem());

    menu.getItems()
        .add(createMenuItem(i18n("menu.project.importurldata"),
            () -> controller.postImportUrlData(),
            null));
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.clearurldata"),
            () -> controller.postClearUrlData(),
            null));
    menu.getItems()
        .add(createMenuItem(i18n("menu.project.exit"),
            () -> controller.postExit(),
            null));
    uk.co.mivotor.utils.H.MenuLogger.attach(menu);

  }

  /**
   * On macOS the config menu is normally left out and appears only when GuiTests.areRunning()
   * returns true.
   */
  private static boolean isConfigMenuVisible() {

    if (!SystemUtils.IS_OS_MAC) {
      // Not a MacOS.   
      return true;
    }

    // On macOS the menu is visible only when the flag is set.
    if (!uk.co.mivotor.utils.utils.GuiTests.areRunning()) {
      // Disabled.
      return false;
    }

    return true;
  }

  /**
   * Puts every item from the system config actions into one menu titled by the translated
   * config.system key.
   */
  private void addConfigMenu(MenuBar menuBar) {

    // Config menu.
    Menu menu = createMenu(i18n("config.system"));
    menuBar.getMenus()
        .add(menu);

    // Add actions.
    menu.getItems()
        .addAll(actions.getMenuItems());

    uk.co.mivotor.utils.H.MenuLogger.attach(menu);
  }

  /**
   * Adds the licence menu, whose links are built from the application's log folder; its dialog
   * hook opens the system config actions.
   */
  private void addActionsMenu(MenuBar menuBar) {

    // Actions menu.
    uk.co.mivotor.utils.W.g.LicenceMenu perspectiveMenuBuilder = new uk.co.mivotor.utils.W.g.LicenceMenu(
        new LicenceLinks(settings.getLogFolder()));
    perspectiveMenuBuilder.setDialog(actions::show);
    menuBar.getMenus()
        .add(perspectiveMenuBuilder.getMenu());

  }

  /**
   * Returns the builder rather than only its menu because buildMenuBar passes it to the macOS menu
   * setup.
   */
  private uk.co.mivotor.utils.W.g.HelpMenu addHelpMenu(MenuBar menuBar,
      uk.co.mivotor.utils.d.UpdateControl helper) {

    // Build help menu.
    uk.co.mivotor.utils.W.g.HelpMenu helpMenuBuilder = new uk.co.mivotor.utils.W.g.HelpMenu(
        stage,
        settings,
        helper,
        new HelpLinks(workspace));

    // Add sub-menu to the menu bar.
    Menu menu = helpMenuBuilder.getMenu();
    // Fixed id, unlike the other menus, whose ids are derived from translated text.
    menu.setId("help_menu");
    menuBar.getMenus()
        .add(menu);

    return helpMenuBuilder;
  }

  // Looks up a localised UI text by key.
  private static String i18n(String key) {
    return uk.co.mivotor.ui.a.Translations.translate(key);
  }

  /**
   * The id comes from ComponentIds.toIdentifier on the translated text, so a menu's id follows the
   * active language.
   */
  private static Menu createMenu(String text) {
    Menu menu = new Menu(text);
    menu.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(text));
    return menu;
  }

  /**
   * Ignores the action event and calls the no-argument callback; the accelerator is set only for a
   * non-null key combination.
   */
  private static MenuItem createMenuItem(String text, uk.co.mivotor.utils.r.VoidCall callback,
      KeyCombination keyCombination) {
    MenuItem menuItem = new MenuItem(text);
    menuItem.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(text));
    menuItem.setOnAction(actionEvent -> callback.call());
    if (keyCombination != null) {
      menuItem.setAccelerator(keyCombination);
    }
    return menuItem;
  }

  /**
   * Builds four ToolbarButton entries in the order settings, import, new, open and returns only
   * their underlying buttons; buildToolbar relies on this order when it reverses it.
   */
  private List<ButtonBase> createToolbarButtons() {

    // Navigation buttons and labels.
    List<ButtonBase> buttons = new ArrayList<>();
    // The import entry passes an empty callback; its work is done by the two items of the
    // MenuButton from createImportButton.
    ToolbarButton[] toolbarButtons = {
        new ToolbarButton(
            new Button(),
            uk.co.mivotor.utils.W.e.Icon.COG,
            i18n("button.toolbar.settings"),
            i18n("button.toolbar.tooltip.settings"),
            () -> controller.postOpenSettings()),
        new ToolbarButton(
            createImportButton(),
            uk.co.mivotor.utils.W.e.Icon.DOWNLOAD,
            i18n("button.toolbar.import"),
            i18n("button.toolbar.tooltip.import"),
            () -> {
            }),
        new ToolbarButton(
            new Button(),
            uk.co.mivotor.utils.W.e.Icon.PLUS,
            i18n("button.toolbar.new"),
            i18n("button.toolbar.tooltip.new"),
            () -> controller.postNewProject()),
        new ToolbarButton(
            new Button(),
            uk.co.mivotor.utils.W.e.Icon.FOLDER_OPEN,
            i18n("button.toolbar.open"),
            i18n("button.toolbar.tooltip.open"),
            () -> controller.postSaveProject())
    };

    for (ToolbarButton button : toolbarButtons) {
      buttons.add(button.button);
    }

    return buttons;
  }

  /**
   * Drop-down with two items sharing the lfa-import-menu-item style class: log file import and URL
   * data import, each forwarded to its own controller post method.
   */
  private MenuButton createImportButton() {

    // Import button menu.
    MenuButton importButton = new MenuButton();

    // Import from log file menu item.
    MenuItem logFileImport = new MenuItem(i18n("button.toolbar.import.logfile"));
    logFileImport.getStyleClass()
        .add("lfa-import-menu-item");
    logFileImport.setOnAction(e -> controller.postImportLogFile());
    importButton.getItems()
        .add(logFileImport);

    // Import from url data file menu item.
    MenuItem urlDataImport = new MenuItem(i18n("button.toolbar.import.urldata"));
    urlDataImport.getStyleClass()
        .add("lfa-import-menu-item");
    urlDataImport.setOnAction(e -> controller.postImportUrlData());
    importButton.getItems()
        .add(urlDataImport);

    return importButton;
  }

}
