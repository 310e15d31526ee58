package seo.spider.ui.menu;

import java.io.File;
import java.util.Optional;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.FileDialogs;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.display.ScheduleDialog;
import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.H.MenuLogger;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.h.CrashHandler;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.urls.UrlUtils;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Base class for the file menu
 */
public abstract class FileMenu2 implements MenuProvider {
    /**
     * Logger
     */
    private static final Logger LOGGER = LogManager.getLogger(FileMenu2.class);

    /**
     * The top level menu item
     */
    protected final Menu menu = new Menu(Messages.translate("menu.file.title"));

    /**
     * The parent Window
     */
    protected final Window window;

    /**
     * The config
     */
    protected final SpiderConfig config;

    /**
     * api config holder
     */
    private ApiManager api;

    /**
     * The Preferences
     */
    protected final UiConfig preferences;

    /**
     * The main window
     */
    protected final MainWindowController frame;

    /**
     * The file chooser
     */
    protected final FileChooserWrapper fileChooser;

    /**
     * The holder
     */
    protected final ResultsState menuHolder;

    /**
     * The results
     */
    protected final CrawlSessionResults results;

    /**
     * Whether allowed
     */
    private final boolean allowed;

    /**
     * The schedule factory
     */
    private final ScheduleMenuFactory scheduler;

    /**
     * The crash info
     */
    private final CrashHandler settings;

    /**
     * The open menu item
     */
    protected MenuItem openItem;

    /**
     * The system settings menu
     */
    protected SystemSettingsMenu recentMenu;

    /**
     * The open recent menu
     */
    protected RecentFilesMenu openRecentMenu;

    /**
     * The crawl recent menu
     */
    protected final RecentFilesMenu crawlRecentMenu;

    /**
     * The scheduling menu item
     */
    protected final MenuItem schedulingItem;

    /**
     * The new win menu item
     */
    protected final MenuItem newWindowItem;

    /**
     * @param parent    the parent Window
     * @param config    the crawl config
     * @param mcpServer the mcp server
     * @param main      the main window
     * @param allowed   whether allowed
     * @param frame     the main window
     * @param holder    the holder
     * @param scheduler the scheduler
     */
    protected FileMenu2(final Window parent, final SpiderContext config, final McpServerController mcpServer,
                        final Refreshable3 main, final boolean allowed,
                        final MainWindowController frame, final ResultsState holder,
                        final ScheduleMenuFactory scheduler) {
        menu.setId("file_menu");
        window = parent;
        this.allowed = allowed;
        // The api config is captured here and handed to the scheduling dialog each time that item
        // is used.
        this.api = config.getApiConfig();
        this.config = config.getResultsStore().getSpiderConfig();
        this.frame = frame;
        this.scheduler = scheduler;
        this.preferences = this.config.getExcludeConfig().getDisplayConfig();
        menuHolder = holder;
        // The holder is given this menu before the sub-menus below exist, so it must not use them
        // during bind.
        menuHolder.bind(this);
        this.settings = config.getBootstrapConfig().crashHandler();

        // set up the file chooser
        fileChooser = FileChooserFactory.create();

        // get the results
        results = config.getResultsStore();

        // initialise the crawl recent menu
        crawlRecentMenu = new RecentFilesMenu("menu.file.crawl_recent",
                s -> s, this::openByName, preferences.getRecentCrawls());
        crawlRecentMenu.setMenuId("file_crawl_recent_menu");
        // Every recent crawl entry is shown; none is filtered out.
        crawlRecentMenu.setFilter(Predicates.alwaysTrue());
        MenuLogger.attach(crawlRecentMenu.getMenu());

        // system config manager
        recentMenu = new SystemSettingsMenu(window, mcpServer, main, results, this.frame, menuHolder,
                config.getBootstrapConfig().appInfo());

        // SCHEDULING
        final MenuItem scheduling = new MenuItem(Messages.translate("menu.file.scheduling"));
        scheduling.setId("file_scheduling");
        // Settings state is read when the item is clicked, not when the menu is built, so the
        // dialog sees current values.
        scheduling.setOnAction(e -> ScheduleDialog.show(parent, results, api, settings,
                results.getSpiderConfig().getPersistableState(), scheduler));
        scheduling.setAccelerator(AcceleratorKeys.scheduling());
        schedulingItem = scheduling;

        // NEW WINDOW
        final MenuItem newWin = new MenuItem(Messages.translate("menu.file.new_window"));
        newWin.setId("file_new_window_menu");
        // This item starts another instance of the application, with the current arguments, in a
        // new window; the current window stays open.
        newWin.setOnAction(e -> frame.getPageTable().getExitHandler().execute());
        newWin.setAccelerator(AcceleratorKeys.newWindow());
        newWindowItem = newWin;
    }

    @Override
    public final void setDataSource(final CrawlStatus2 status) {
        // enable/disable items
        setInputEnabled2(false);
    }

    @Override
    public final void clear() {
        // The settings sub-menu is skipped when toggling, so it stays usable during a crawl.
        setInputEnabled2(true);
    }

    @Override
    public void refresh() {
        // nothing by default
    }

    @Override
    public final void export() {
        // nothing
    }

    @Override
    public final void setFilter(final CrawlEvent mode) {

        // clear items
        menu.getItems().clear();

        // build the menu items
        buildMenuItems(mode);

        // On macOS the exit item is left out unless debug mode is on; the same rule decides
        // isPlatformSupported.
        if (!SystemUtils.IS_OS_MAC || GuiTests.areRunning()) {
            // add the separator
            menu.getItems().add(new SeparatorMenuItem());

            // EXIT
            final MenuItem exit = new MenuItem(Messages.translate("menu.file.exit"));
            exit.setId("file_exit_menu");
            exit.setOnAction(e -> frame.refreshAnalysis());
            // Alt+F4 is fixed here, not taken from AcceleratorKeys like the other shortcuts.
            exit.setAccelerator(new KeyCodeCombination(KeyCode.F4, KeyCombination.ALT_DOWN));
            menu.getItems().add(exit);
        }
        // The menu is rebuilt from scratch on each mode change, so items built once in the
        // constructor are added back each time.
        MenuLogger.attach(menu);
    }

    @Override
    public void update() {
        // nothing by default
    }

    @Override
    public void setSegment(final SegmentInfo segment) {
        // nothing
    }

    @Override
    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final SystemSettingsMenu getController() {
        return recentMenu;
    }

    /**
     * @return true if can be loaded
     */
    protected abstract boolean canLoadCrawl();

    /**
     * Build the menu items
     *
     * @param ce the mode options for building the menu
     */
    protected abstract void buildMenuItems(CrawlEvent ce);

    /**
     * Open the file
     *
     * @param file the file to open
     */
    protected final void openFile(final File file) {
        // The completion callback is empty, so nothing runs after the open finishes.
        frame.openFile(file, () -> {
        });
    }

    /**
     * Save the file based on the chosen file
     *
     * @param file the file
     */
    protected final void saveToFile(final File file) {
        frame.saveFile(file);
    }

    /**
     * @return whether allowed
     */
    protected final boolean isAllowed() {
        // The notice is shown on every refused call, so callers should check once per user action.
        if (!allowed) {
            FileDialogs.showNotice(window);
        }
        return allowed;
    }

    /**
     * Load the crawl
     */
    protected void loadCrawl() {
        if (isAllowed() && canLoadCrawl()) {
            // load crawl
            DirectoryPreferences.applyInitialDirectory(fileChooser, preferences.getName());
            // A null file means the dialog was closed without a choice, and nothing is opened.
            final File file = fileChooser.showSaveDialog(window);
            if (file == null) {
                LOGGER.info("Crawl load cancelled");
                return;
            }
            openFile(file);
        }
    }

    /**
     * Save the project based on the request
     */
    protected void saveProject() {
        if (isAllowed()) {
            DirectoryPreferences.applyInitialDirectory(fileChooser, preferences.getName());
            // An empty extension is passed, so the suggested name gets no specific extension
            // added.
            fileChooser.setInitialFileName(FileUtils2.sanitizeFileName(frame.getDisplayName(), ""));
            // An empty Optional means the user cancelled, and nothing is saved.
            final Optional<File> toOpen = fileChooser.showOpenDialog(window);
            if (toOpen.isPresent()) {
                saveToFile(toOpen.get());
            } else {
                LOGGER.info("Project save cancelled");
            }
        }
    }

    /**
     * @return whether the platform is supported
     */
    protected static boolean isPlatformSupported() {
        if (SystemUtils.IS_OS_MAC && !GuiTests.areRunning()) {
            return false;
        }
        return true;
    }

    /**
     * @param name of the item
     */
    private void openByName(final String name) {
        // The raw name is used for display and a file-safe form of it for the file name.
        frame.setLabels(name, "", UrlUtils.toFileSafeName(name));
    }

    /**
     * @param enabled whether the menu is enabled or not
     */
    private void setInputEnabled2(final boolean enabled) {
        LOGGER.info(() -> "FileMenu setInputEnabled(" + enabled + ")");
        // Only direct items of this menu are toggled, and the settings sub-menu is excluded by
        // identity.
        menu.getItems().filtered(
                item -> (item == recentMenu.getMenu()) ? false : true)
                .forEach(menuItem -> menuItem.setDisable(!enabled));
    }
}
