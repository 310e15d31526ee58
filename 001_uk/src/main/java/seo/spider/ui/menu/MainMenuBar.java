/*
 * Assembles the application's main menu bar. The constructor builds each menu from the shared
 * SpiderContext and controllers, adds twelve menus to the bar in a fixed left-to-right order, then
 * registers eight of them with the ResultsState through bind. The configuration menu is registered
 * through a controller it creates rather than as itself. One SerpExportState, built from a
 * supplier of the main window and the results store, is shared by the schedule factory and by the
 * bulk export, reports and sitemaps menus. A help-menu factory makes the bar's own help menu and
 * is also handed to the visualisations menu.
 */
package seo.spider.ui.menu;

import java.nio.file.Path;
import java.util.function.Function;

import javafx.scene.control.MenuBar;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.results.DiffType;
import seo.spider.ui.UiController;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.configchange.ConfigChangeDispatcher;
import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigWindow;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.ui.menu.LicenceMenu;
import uk.co.mivotor.utils.updater.UpdateView;

public final class MainMenuBar {

    private final MenuBar menuBar = new MenuBar();
    /**
     * Kept as a field because the MCP server and licence handlers reach its controller through
     * this field when they fire.
     */
    private final MenuProvider crawlMenu;
    /**
     * Holds the ConfigurationMenu; the registry is bound to a controller created from it, not to
     * the menu itself.
     */
    private final ConfigurationMenu reportMenu;
    /**
     * Holds the ModeMenu, built from the override config and bound to the registry directly.
     */
    private final ModeMenu treeMenu;
    private final VisualisationsMenu visualisationMenu;
    /**
     * Holds the HelpMenu made by the same factory that is passed to the visualisations menu; it is
     * the last menu on the bar.
     */
    private final HelpMenu toolsMenu;

    public MainMenuBar(final Window mainWindow,
                       final CrawlConfigWindow crawlConfigWindow,
                       final ConfigChangeDispatcher configChangeDispatcher,
                       final UpdateView updateView,
                       final UiController uiController,
                       final McpServerController mcpServerController,
                       final boolean readOnly,
                       final MainWindowController mainWindowController,
                       final ResultsState menuRegistry,
                       final SpiderContext spiderContext) {
        // The override config feeds the mode, view, sitemaps and help menus, so they all read the
        // same settings object.
        final SpiderConfig spiderConfig = spiderContext.getConfigOverride();

        this.treeMenu = new ModeMenu(spiderConfig, mainWindowController);

        // The main window is given as a supplier rather than a value, and this one state object is
        // shared by the schedule factory and the bulk export, reports and sitemaps menus.
        final SerpExportState serpExportState = new SerpExportState(() -> mainWindow,
                spiderContext.getResultsStore());
        ScheduleMenuFactory scheduleMenuFactory = new ScheduleMenuFactory(spiderContext.getResultsStore(),
                serpExportState);
        // The crawl menu is built by the storage of the CRAWL session, so it follows the storage mode.
        this.crawlMenu = spiderContext.getResultsStore().getSession(DiffType.CRAWL)
                .getStorage()
                .createMenu(mainWindow, spiderContext, mcpServerController, uiController, readOnly,
                        mainWindowController, menuRegistry, scheduleMenuFactory);

        this.reportMenu = new ConfigurationMenu(mainWindow, readOnly, crawlConfigWindow,
                configChangeDispatcher, spiderContext.getResultsStore(), menuRegistry, mainWindowController,
                spiderContext.getApiConfig(), uiController);
        final ViewMenu viewMenu = new ViewMenu(uiController, spiderConfig.getExcludeConfig().getDisplayConfig());
        final BulkExportMenu bulkExportMenu = new BulkExportMenu(serpExportState,
                spiderContext.getResultsStore(),
                mainWindow,
                mainWindowController);
        final ReportsMenu reportsMenu = new ReportsMenu(serpExportState);
        final SitemapsMenu sitemapsMenu = new SitemapsMenu(mainWindow,
                serpExportState,
                spiderConfig);

        final CrawlAnalysisMenu crawlAnalysisMenu = new CrawlAnalysisMenu(mainWindowController);
        // Crawl analysis opens the crawl configuration window through this handler.
        crawlAnalysisMenu.setHandler(crawlConfigWindow::show);

        final McpServerMenu mcpServerMenu = new McpServerMenu(mcpServerController, readOnly);
        // The lambda reads the crawlMenu field only when it runs, and that field is already
        // assigned above, so the named tab goes to the crawl menu's controller; the licence dialog
        // uses the same route.
        mcpServerMenu.setConfigurationHandler(name -> crawlMenu.getController().showTab(name));

        // The product directory is what FileItemInfo gives the licence menu to work from.
        final Path homeDir = spiderContext.getBootstrapConfig()
                .workspace()
                .getProductDir();

        final LicenceMenu licenceMenu = new LicenceMenu(new FileItemInfo(homeDir));
        licenceMenu.setDialog(name -> crawlMenu.getController().showTab(name));

        // A factory rather than a single menu, so the visualisations menu can build HelpMenus for
        // windows other than the main one; each call wires in the app info, the update view and
        // log actions for the workspace.
        final Function<Window, HelpMenu> createHelpMenu = mainWindow1 ->
                new HelpMenu(mainWindow1, spiderContext.getBootstrapConfig()
                        .appInfo(), updateView, new SpiderLogsActions(spiderConfig.getInternalUrlSettings(),
                        spiderConfig::getExcludeConfig, spiderContext.getBootstrapConfig()
                                .workspace()));
        this.toolsMenu = createHelpMenu.apply(mainWindow);
        this.visualisationMenu = new VisualisationsMenu(mainWindow,
                createHelpMenu,
                spiderContext.getResultsStore());
        // Theme events reach the visualisations menu through this listener; mode events come
        // through the menu registry below.
        mainWindowController.getThemeManager()
                .addListener(visualisationMenu);

        // The id lets stylesheets and lookups find the bar.
        menuBar.setId("sf-menu-bar");
        // The order of these adds is the order the menus appear on the bar; the crawl, view,
        // licence and help menus are placed here but are not bound to the registry below.
        menuBar.getMenus()
                .add(crawlMenu.getMenu());
        menuBar.getMenus()
                .add(viewMenu.getMenu());
        menuBar.getMenus()
                .add(treeMenu.getMenu());
        menuBar.getMenus()
                .add(reportMenu.getMenu());
        menuBar.getMenus()
                .add(bulkExportMenu.getMenu());
        menuBar.getMenus()
                .add(reportsMenu.getMenu());
        menuBar.getMenus()
                .add(sitemapsMenu.getMenu());
        menuBar.getMenus()
                .add(visualisationMenu.getMenu());
        menuBar.getMenus()
                .add(crawlAnalysisMenu.getMenu());
        menuBar.getMenus()
                .add(mcpServerMenu.getMenu());
        menuBar.getMenus()
                .add(licenceMenu.getMenu());
        menuBar.getMenus()
                .add(toolsMenu.getMenu());

        // The configuration menu contributes a controller created at this point, while the other
        // seven are bound as menus in their own right.
        menuRegistry.bind(reportMenu.createController());
        menuRegistry.bind(treeMenu);
        menuRegistry.bind(reportsMenu);
        menuRegistry.bind(sitemapsMenu);
        menuRegistry.bind(visualisationMenu);
        menuRegistry.bind(crawlAnalysisMenu);
        menuRegistry.bind(mcpServerMenu);
        menuRegistry.bind(bulkExportMenu);
    }

    public final MenuBar getMenuBar() {
        return menuBar;
    }

    public final MenuProvider getCrawlMenu() {
        return crawlMenu;
    }

    public final ConfigurationMenu getReportMenu() {
        return reportMenu;
    }

    public final VisualisationsMenu getVisualisationMenu() {
        return visualisationMenu;
    }

    public final ModeMenu getTreeMenu() {
        return treeMenu;
    }

    public final HelpMenu getToolsMenu() {
        return toolsMenu;
    }
}
