/*
 * Builds the JavaFX File menu whose shared behaviour is used by mode specific subclasses. The
 * constructor wires the collaborators and hands this object to the TabStateHolder. It also
 * prepares the recent-files menu, a SystemConfigMenu and a scheduling item. setFilter rebuilds the
 * item list through the subclass hook addModeSpecificItems and, outside macOS or in a sandbox,
 * appends an Alt+F4 item. setDataSource disables the current items and clear re-enables them,
 * while the open and save helpers pass the unsaved-changes check, show the shared file chooser and
 * hand the chosen file to MainWindowController.
 */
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
import seo.spider.ui.ConfigStore;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.UiStateEvent;
import seo.spider.ui.UnsavedChangesDialog;
import seo.spider.ui.ViewCallbacks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.edit.ScheduleDialog;
import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.utils.fx.ExportHelper;
import uk.co.mivotor.utils.fx.controls.chooser.ExportRequest;
import uk.co.mivotor.utils.fx.controls.chooser.ExportRequests;
import uk.co.mivotor.utils.crashreport.CrashContext;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.urls.UrlUtils;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.Environment;

/**
 * Base class of the File menu; subclasses add the mode specific items.
 */
public abstract class FileMenu3 implements MenuProvider {

    private static final Logger logger2 = LogManager.getLogger(FileMenu3.class);

    protected final Menu menu = new Menu(Messages.translate("menu.file.title"));
    protected final Window window;
    protected final SpiderConfig config;
    /**
     * Unlike the other collaborators this is not final; the scheduling handler reads it each time
     * the item is clicked.
     */
    private ApiManager api;
    protected final ConfigStore configStore;
    protected final MainWindowController fileActions;
    protected final ExportRequest fileChooser;
    protected final TabStateHolder stateNotifier;
    protected final CrawlSessionResults session;
    /**
     * Fixed at construction; checkUnsavedChanges returns it unchanged, so a menu built with false
     * stops both openCrawl and saveProject at that check.
     */
    private final boolean confirmed;
    private final TaskDataSource schedulerService;
    private final CrashContext licenseManager;
    protected MenuItem recentItem;
    protected SystemConfigMenu recentCrawlsMenu;
    protected RecentFilesMenu recentProjectsMenu;
    protected final RecentFilesMenu crawlRecentMenu;
    protected final MenuItem schedulingItem;

    protected FileMenu3(Window window, ViewCallbacks spiderUi, boolean confirmed,
                    CrawlSessionResults session, ApiManager api, MainWindowController fileActions,
                    TabStateHolder stateNotifier, TaskDataSource schedulerService,
                    AppInfo appInfo, CrashContext licenseManager) {

        menu.setId("file_menu");
        this.window = window;
        this.confirmed = confirmed;
        this.api = api;
        this.config = session.getSpiderConfig();
        this.fileActions = fileActions;
        this.schedulerService = schedulerService;
        this.configStore = this.config.getPersistence().getStore();
        this.stateNotifier = stateNotifier;
        // Passes this object to the holder while the constructor is still running, before
        // fileChooser, session and the menus below have been assigned.
        this.stateNotifier.setState(this);
        this.licenseManager = licenseManager;

        fileChooser = ExportRequests.create();
        this.session = session;
        // Entries are labelled with the stored string unchanged (identity mapper), and clicking
        // one passes that string to openRecent.
        crawlRecentMenu = new RecentFilesMenu(Messages.translate("menu.file.crawl_recent"),
            s -> s, this::openRecent, configStore.getRecentStore());
        crawlRecentMenu.setMenuId("file_crawl_recent_menu");
        // Accepts every stored name, so no recent entry is hidden.
        crawlRecentMenu.setFilter(name -> true);

        recentCrawlsMenu = new SystemConfigMenu(window, spiderUi, this.session, fileActions, stateNotifier, appInfo);

        MenuItem scheduling = new MenuItem(Messages.translate("menu.file.scheduling"));
        scheduling.setId("file_scheduling");
        // getCurrentCrawl() runs inside the handler, so the dialog gets whichever crawl is current
        // when the item is clicked, not the one present at construction.
        scheduling.setOnAction(event -> ScheduleDialog.show(this.window, config, this.api, this.licenseManager,
            this.session.getStorage().getCurrentCrawl(), this.schedulerService));
        schedulingItem = scheduling;
    }


    @Override
    public final void setDataSource(UiStateEvent data) {
        // Any incoming data disables every current item except the recent crawls submenu; clear()
        // enables them again.
        setInputEnabled(false);

    }

    @Override
    public final void clear() {
        setInputEnabled(true);
    }

    @Override
    public void refresh() {
    }


    @Override
    public final void export() {
    }

    @Override
    public final void setFilter(CrawlEvent uiConfig) {
        // Starting from an empty list means each call rebuilds the menu instead of appending to
        // the previous mode's items, so repeated calls never duplicate entries.
        menu.getItems().clear();

        addModeSpecificItems(uiConfig);

        // Same test as canShowFileDialogs: the separator and item are added on any non-macOS
        // system, and on macOS only when sandboxed.
        if (!SystemUtils.IS_OS_MAC || Environment.isSandboxed()) {
            // 'exit' item with an Alt+F4 accelerator
            menu.getItems().add(new SeparatorMenuItem());

            MenuItem exitItem = new MenuItem(Messages.translate("menu.file.exit"));
            exitItem.setId("file_exit_menu");
            // The handler calls refreshAnalysis on MainWindowController; the label and accelerator
            // are set on the lines around it.
            exitItem.setOnAction(e -> fileActions.refreshAnalysis());
            exitItem.setAccelerator(new KeyCodeCombination(KeyCode.F4, KeyCombination.ALT_DOWN));
            menu.getItems().add(exitItem);
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void setSegment(SegmentInfo segInfo) {
    }

    @Override
    public final Menu getMenu() {
        return menu;
    }

    @Override
    public final SystemConfigMenu getController() {
        return recentCrawlsMenu;
    }

    protected abstract boolean canOpen();

    protected abstract void addModeSpecificItems(CrawlEvent uiConfig);

    protected final void loadCrawlFrom(File selectedFile) {
        fileActions.loadFile(selectedFile, () -> {
        });
    }

    protected final void saveProjectTo(File selectedFile) {
        fileActions.saveProject(selectedFile);
    }

    /**
     * Worked case: with confirmed false the dialog is shown and false is returned, so openCrawl
     * and saveProject stop before any chooser opens; with true nothing is shown and true is
     * returned.
     */
    protected final boolean checkUnsavedChanges() {
        if (!confirmed) {
            UnsavedChangesDialog.show(window);
        }

        return confirmed;
    }

    protected void openCrawl() {

        // Short-circuit order means canOpen() is asked only after the unsaved-changes check has
        // passed.
        if (checkUnsavedChanges() && canOpen()) {
            ExportHelper.prepare(fileChooser, configStore.getSettingsDir());
            File selectedFile = fileChooser.showOpenDialog(window);
            // showOpenDialog gives null when the user cancels; that case is only logged.
            if (selectedFile != null) {
                loadCrawlFrom(selectedFile);
            } else {
                logger2.info("Crawl load cancelled");
            }
        }

    }

    protected void saveProject() {
        if (checkUnsavedChanges()) {
            ExportHelper.prepare(fileChooser, configStore.getSettingsDir());
            // Runs after prepare, so the directory resolved from the display name is the last
            // initial directory set before the dialog opens.
            fileChooser.setInitialDirectory(FileUtils2.resolve(fileActions.getDisplayName(), ""));
            Optional<File> selectedFile = fileChooser.showSaveDialog(window);
            // An empty Optional means the save dialog was dismissed without a choice.
            if (selectedFile.isPresent()) {
                saveProjectTo(selectedFile.get());
            } else {
                logger2.info("Project save cancelled");
            }


        }
    }


    protected static boolean canShowFileDialogs() {
        return !SystemUtils.IS_OS_MAC || Environment.isSandboxed();
    }

    private void openRecent(String name) {
        // The raw name goes first and a file-safe form of the same name third, with an empty
        // string between them.
        fileActions.loadRecent(name, "", UrlUtils.toFileSafeName(name));
    }

    /**
     * Enables or disables the items of the menu.
     *
     * @param value the new state of the menu
     */
    private void setInputEnabled(boolean value) {
        logger2.info(() -> "FileMenu setInputEnabled(" + value + ")");
        // The exclusion compares by reference with the submenu object, so the recent crawls
        // submenu stays usable. Items that setFilter adds later keep their own state until the
        // next call.
        menu.getItems().filtered(item -> item != recentCrawlsMenu.getMenu()) // recent menu isn't disabled
                .forEach(item -> {
                    item.setDisable(!value);
                });
    }


}
