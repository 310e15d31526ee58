/*
 * Assembles the application's menu bar. It builds each top-level menu from the app context and
 * wires shared helpers, such as one export location chooser and a help menu factory. It adds the
 * menus in display order and registers most of them with the crawl state model so they follow
 * crawl changes. Everything happens in the constructor, and the getters return the instances it
 * built.
 */
package seo.spider.ui.menu;

import java.nio.file.Path;
import java.util.function.Function;

import javafx.scene.control.MenuBar;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlStorageType;
import seo.spider.ui.AppContext;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.UiController;
import seo.spider.ui.state.CrawlStateModel;

import uk.co.mivotor.seospider.config.change.ConfigChangeDispatcher;
import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigController;
import uk.co.mivotor.utils.ui.licence.HelpMenu;
import uk.co.mivotor.utils.V.licence.LicenceMenu;
import uk.co.mivotor.utils.appupdater2.UpdateView;

public final class MainMenuBar {
  /**
   * Created with the object and filled by the constructor, so getMenuBar returns a complete bar
   * once construction ends.
   */
  private final MenuBar menuBar = new MenuBar();
  private final MenuProvider crawlMenu;
  private final ConfigurationMenu viewMenu;
  private final ModeMenu settingsMenu;
  private final VisualisationsMenu windowMenu;
  private final HelpMenu utilsMenu;

  public MainMenuBar(Window owner,
                     CrawlConfigController configController,
                     ConfigChangeDispatcher configChangeDispatcher,
                     UpdateView updateView,
                     UiController uiController,
                     boolean isInteractive,
                     MainWindowController mainWindowController,
                     CrawlStateModel crawlStateModel,
                     AppContext appContext) {

    SpiderConfig config = appContext.getConfig();

    this.settingsMenu = new ModeMenu(config, mainWindowController);

    // One chooser is shared by the task data source and by the bulk export, reports and sitemap
    // menus; a lambda supplies the owner lazily.
    ExportLocationChooser locationChooser = new ExportLocationChooser(() -> owner, appContext.getStorage());
    TaskDataSource taskDataSource = new TaskDataSource(appContext.getStorage().getTasks(), locationChooser);
    // The crawl menu comes from the factory of the CRAWL storage type, so its concrete class
    // depends on that storage.
    this.crawlMenu = appContext.getStorage().forType(CrawlStorageType.CRAWL).getFactory().createMenu(owner,
        uiController,
        isInteractive,
        mainWindowController,
        crawlStateModel,
        appContext.getStorage(),
        appContext.getRecentCrawls(),
        taskDataSource,
        appContext.getSpiderHub().getApiManager(),
        appContext.getSpiderHub().getSettingsStore());

    this.viewMenu = new ConfigurationMenu(owner, isInteractive, configController, configChangeDispatcher,
        appContext.getStorage(),
        crawlStateModel,
        mainWindowController,
        appContext.getRecentCrawls(), uiController);

    // This local ViewMenu shadows the field named viewMenu, which holds the ConfigurationMenu; for
    // the rest of the constructor, this.viewMenu means the field.
    ViewMenu viewMenu = new ViewMenu(uiController, config.getSettings().getViewSettings());

    BulkExportMenu bme = new BulkExportMenu(locationChooser, appContext.getStorage(), owner, mainWindowController);

    ReportsMenu reportsMenu = new ReportsMenu(locationChooser);

    SitemapMenu sitemapMenu = new SitemapMenu(owner, locationChooser, config);

    ToolsMenu toolsMenu;
    (toolsMenu = new ToolsMenu(mainWindowController)).setConfigNavigator(configController::show);

    Path dataPath = appContext.getSpiderHub().getApiManager().getDataPath();
    LicenceMenu licenceMenu;
    (licenceMenu = new LicenceMenu(new LicenceStore(dataPath)))
        .setOnLicenceChanged(s -> this.crawlMenu.getLicenceListener().onLicenceChanged(s));

    // Also used by the visualisation windows to build their own help menu.
    Function<Window, HelpMenu> helpMenuFactory = menuOwner -> new HelpMenu(menuOwner, appContext.getSpiderHub().getApiManager(), updateView, new LogExportAction(config.getLogDirectory(), config::getSettings));

    // The main window's help menu comes from the same factory the visualisations menu receives, so
    // both are built the same way.
    this.utilsMenu = helpMenuFactory.apply(owner);

    this.windowMenu = new VisualisationsMenu(owner, helpMenuFactory, appContext.getStorage());

    // The visualisations menu also follows progress updates, besides the crawl state registration
    // below.
    mainWindowController.getProgressModel().register(this.windowMenu);

    this.menuBar.setId("sf-menu-bar");

    // The order of these adds is the left-to-right order on the bar. The crawl menu is added
    // through hideProgress, and the local ViewMenu comes before the mode and configuration menus.
    this.menuBar.getMenus().add(this.crawlMenu.hideProgress());
    this.menuBar.getMenus().add(viewMenu.getMenu());
    this.menuBar.getMenus().add(this.settingsMenu.getMenu());
    this.menuBar.getMenus().add(this.viewMenu.getMenu());
    this.menuBar.getMenus().add(bme.getMenu());
    this.menuBar.getMenus().add(reportsMenu.getMenu());
    this.menuBar.getMenus().add(sitemapMenu.getMenu());
    this.menuBar.getMenus().add(this.windowMenu.getMenu());
    this.menuBar.getMenus().add(toolsMenu.getMenu());
    this.menuBar.getMenus().add(licenceMenu.getMenu());
    this.menuBar.getMenus().add(this.utilsMenu.getMenu());

    // Seven registrations. The configuration menu registers the items from createMenuItems rather
    // than itself, and the crawl, view, licence and help menus are not registered here.
    crawlStateModel.register(this.viewMenu.createMenuItems());
    crawlStateModel.register(this.settingsMenu);
    crawlStateModel.register(reportsMenu);
    crawlStateModel.register(sitemapMenu);
    crawlStateModel.register(this.windowMenu);
    crawlStateModel.register(toolsMenu);
    crawlStateModel.register(bme);
  }

  /**
   * The getters return the instances built in the constructor, never new ones.
   */
  public final MenuBar getMenuBar() {
    return this.menuBar;
  }

  public final MenuProvider getCrawlMenu() {
    return this.crawlMenu;
  }

  public final ConfigurationMenu getViewMenu() {
    return this.viewMenu;
  }

  public final VisualisationsMenu getWindowMenu() {
    return this.windowMenu;
  }

  public final ModeMenu getSettingsMenu() {
    return this.settingsMenu;
  }

  public final HelpMenu getUtilsMenu() {
    return this.utilsMenu;
  }
}
