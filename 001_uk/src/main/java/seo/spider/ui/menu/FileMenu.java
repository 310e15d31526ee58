/*
 * Builds the main window's File menu on top of FileMenu2, filling or reading the fields it
 * inherits: menu, fileChooser, frame, config, openItem and the recent and scheduling menus. The
 * constructor creates the long-lived items and wires their handlers. reset disables the four
 * crawl-specific items, and buildMenuItems lays out the menu for a given CrawlEvent. The New,
 * open, recent-open, rename and delete actions check isAllowed before they act, and several
 * handlers are deferred with Platform.runLater. Recent-open, rename and delete all go through one
 * ProjectDialogActions instance.
 */
package seo.spider.ui.menu;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.stage.Window;

import seo.spider.ui.CrawlEvent;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.filters.FileFilters;

import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.ui.crawls.CrawlOpenDialog;
import uk.co.mivotor.ui.crawls.ProjectDialogActions;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.AppDirs;

public final class FileMenu extends FileMenu2 {

    /**
     * These four items are created once in the constructor and reused by every buildMenuItems
     * call, and reset toggles exactly these.
     */
    private final MenuItem exportMenuItem;
    private final MenuItem closeMenuItem;
    private final MenuItem renameMenuItem;
    private final MenuItem deleteMenuItem;
    /**
     * Shared by openCrawl, renameCrawl and deleteCrawl.
     */
    private final ProjectDialogActions crawlFileManager;
    /**
     * Workspace directories from the bootstrap config, whose getDatabasePath is the base for each
     * ProjectKey.load in this class.
     */
    private final AppDirs appDirs;

    public FileMenu(Window parent, SpiderContext context, McpServerController mcpServerController, Refreshable3 view, boolean useTooltips, MainWindowController controller, ResultsState state, ScheduleMenuFactory scheduleMenuFactory) {
        super(parent, context, mcpServerController, view, useTooltips, controller, state, scheduleMenuFactory);
        this.appDirs = context.getBootstrapConfig().workspace();

        final var openItem = new MenuItem(translate("menu.file.crawls") + translate("menu.ellipsis"));
        openItem.setId("file_open_menu");
        // runLater defers the dialog to a later pass of the FX application thread, so it opens
        // after the menu's event handling has finished.
        openItem.setOnAction(event -> Platform.runLater(this::showOpenRecent));
        openItem.setAccelerator(new KeyCodeCombination(KeyCode.O, KeyCombination.SHORTCUT_DOWN));
        // Assigned to the inherited field so that buildMenuItems can place it.
        this.openItem = openItem;

        // openByName supplies the label for each entry, openCrawl runs when an entry is chosen,
        // and the list comes from the recent database projects in config.
        final var openRecentMenu = new RecentFilesMenu("menu.file.open_recent", this::openByName, this::openCrawl, config.getExcludeConfig().getDisplayConfig().getRecentDbProjects());
        openRecentMenu.setMenuId("file_open_recent_menu");
        openRecentMenu.setFilter(FileUtils2::fileExists);
        this.openRecentMenu = openRecentMenu;
        final var exportMenuItem = new MenuItem(translate("menu.file.export"));
        exportMenuItem.setId("file_export_menu");
        // Starts disabled and is disabled again by reset below; a later state change has to
        // enable it.
        exportMenuItem.setDisable(true);
        exportMenuItem.setOnAction(event -> Platform.runLater(this::saveProject));
        this.exportMenuItem = exportMenuItem;

        final var closeMenuItem = new MenuItem(translate("menu.file.close"));
        closeMenuItem.setId("file_close_menu");
        // The same frame.setShown call as the New item, but deferred and with no isAllowed check.
        closeMenuItem.setOnAction(event -> Platform.runLater(frame::setShown));
        closeMenuItem.setAccelerator(AcceleratorKeys.closeShortcut());
        this.closeMenuItem = closeMenuItem;

        final var renameMenuItem = new MenuItem(translate("menu.file.rename"));
        renameMenuItem.setId("file_rename_menu");
        // Rename and delete run at once on the event thread instead of through runLater, and each
        // checks isAllowed itself.
        renameMenuItem.setOnAction(event -> renameCrawl());
        this.renameMenuItem = renameMenuItem;
        final var deleteMenuItem = new MenuItem(translate("menu.file.delete"));
        deleteMenuItem.setId("file_delete_menu");
        deleteMenuItem.setOnAction(event -> deleteCrawl());
        this.deleteMenuItem = deleteMenuItem;

        // All three filters are registered here once, and loadCrawl and saveProject later pick one
        // by its description.
        fileChooser.getExtensionFilters().add(FileFilters.allCrawlsFilter);
        fileChooser.getExtensionFilters().add(FileFilters.dbCrawlsFilter);
        fileChooser.getExtensionFilters().add(FileFilters.normalCrawlsFilter);

        crawlFileManager = new ProjectDialogActions(parent, controller, context.getResultsStore());

        // This must stay last, because reset dereferences all four item fields; called before they
        // are assigned, it would throw a NullPointerException.
        reset();
    }

    @Override
    public final void setCallback(Action runnable) {
        runnable.call();
    }

    @Override
    public final void reset() {
        exportMenuItem.setDisable(true);
        closeMenuItem.setDisable(true);
        renameMenuItem.setDisable(true);
        deleteMenuItem.setDisable(true);
    }

    @Override
    protected final boolean canLoadCrawl() {
        return true;
    }

    @Override
    protected final void loadCrawl() {
        // The filter is set on fileChooser before delegating, so it is in place by the time
        // super.loadCrawl runs.
        DirectoryPreferences.addFilter(fileChooser, FileFilters.allCrawlsFilter.getDescription());
        super.loadCrawl();
    }

    @Override
    protected final void saveProject() {
        // Same ordering as loadCrawl, but with the database-crawl filter.
        DirectoryPreferences.addFilter(fileChooser, FileFilters.dbCrawlsFilter.getDescription());
        super.saveProject();
    }

    @Override
    protected final void buildMenuItems(CrawlEvent event) {
        final List<MenuItem> items = new ArrayList<>();

        final var newItem = new MenuItem(translate("menu.file.new"));
        newItem.setId("file_new_menu");
        newItem.setOnAction(actionEvent -> {
            // The New item does nothing while isAllowed is false; otherwise it calls
            // frame.setShown directly without deferring.
            if (isAllowed()) {
                frame.setShown();
            }
        });
        newItem.setAccelerator(AcceleratorKeys.newShortcut());
        items.add(newItem);
        items.add(newWindowItem);

        items.add(openItem);
        items.add(openRecentMenu.getMenu());
        items.add(new SeparatorMenuItem());
        items.add(closeMenuItem);
        items.add(renameMenuItem);
        items.add(deleteMenuItem);
        items.add(new SeparatorMenuItem());
        final var importItem = new MenuItem(translate("menu.file.import"));
        importItem.setId("file_import_menu");
        importItem.setOnAction(actionEvent -> Platform.runLater(this::loadCrawl));
        items.add(importItem);
        // The identity label shows the raw path, and choosing an entry opens that path as a File
        // through openFile.
        final var importRecentMenu = new RecentFilesMenu("menu.file.import_recent", path -> path, path -> openFile(new File(path)), config.getExcludeConfig().getDisplayConfig().getRecentFiles());
        importRecentMenu.setMenuId("file_import_recent_menu");
        importRecentMenu.setFilter(FileUtils2::fileExists);
        items.add(importRecentMenu.getMenu());
        // Export is listed only when the mode shows the save item, but the item keeps its own
        // enabled state either way.
        if (event.isShowSaveMenuItem()) {
            items.add(exportMenuItem);
        }
        items.add(new SeparatorMenuItem());
        // Each optional group adds its own trailing separator. Whichever groups are left out, the
        // scheduling item is therefore preceded by exactly one separator.
        if (isPlatformSupported()) {
            items.add(recentMenu.getMenu());
            items.add(new SeparatorMenuItem());
        }
        if (event.isShowRecentCrawlList()) {
            items.add(crawlRecentMenu.getMenu());
            items.add(new SeparatorMenuItem());
        }
        items.add(schedulingItem);
        menu.getItems().addAll(items);
    }

    // Label of a recent crawl entry: optional folder path, name, instance and mode
    private String openByName(String filePath) {
        final var projectKey = ProjectKey.load(appDirs.getDatabasePath(), filePath);

        // For instance dirs "client" and "shop" the prefix becomes "client/shop/", while an empty
        // result gives no prefix and no slash.
        final var instance = String.join("/", projectKey.getInstanceDirName());

        return (instance.isEmpty() ? "" : instance + "/") + projectKey.getName() + " - " + projectKey.getDiffCurrInstanceDirName() + " - " + translate("mode", projectKey.getSpiderMode().getLocalizedName());
    }

    private void openCrawl(String path) {
        if (isAllowed()) {
            // The path is resolved against the same database path that openByName uses for the
            // label.
            crawlFileManager.saveTo(ProjectKey.load(appDirs.getDatabasePath(), path));
        }
    }

    private void showOpenRecent() {
        if (isAllowed()) {
            // Passes the inherited window, frame and results to the dialog.
            CrawlOpenDialog.show(window, frame, results);
        }
    }

    private void deleteCrawl() {
        if (isAllowed()) {
            // Skipped entirely while isAllowed is false.
            crawlFileManager.openProject();
        }
    }

    private void renameCrawl() {
        if (isAllowed()) {
            // Skipped entirely while isAllowed is false.
            crawlFileManager.saveProject();
        }
    }
}
