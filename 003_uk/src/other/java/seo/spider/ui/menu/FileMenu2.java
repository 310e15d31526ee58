/*
 * Builds the application's File menu on top of FileMenu3. The constructor creates the items whose
 * enabled state changes (export, close, rename, delete), the item that opens the crawls window,
 * and an open-recent submenu, registers the crawl file filters, and then disables the
 * state-dependent items. addModeSpecificItems later assembles the final item order, with some
 * entries depending on UiModeConfig and canShowFileDialogs. Recent entries are stored as keys that
 * are resolved through ProjectKey against the product database directory, both for their labels
 * and for opening them.
 */
package seo.spider.ui.menu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.stage.Window;

import seo.spider.ui.TabStateHolder;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ViewCallbacks;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.filter.FileFilters;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.fx.Shortcuts;
import uk.co.mivotor.utils.fx.Tooltips;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.utils.ProductDirs;

// ----------------------------------------------------------------------------------
// File Menu
public final class FileMenu2 extends FileMenu3 {
    /**
     * Held as a field so getNode3 can disable it and addModeSpecificItems can add it only when the
     * mode config allows it.
     */
    private final MenuItem exportMenuItem;
    private final MenuItem closeMenuItem;
    private final MenuItem renameMenuItem;
    private final MenuItem deleteMenuItem;
    /**
     * Shared by the rename and delete handlers and by openCrawlFile, each of which runs it only
     * after checkUnsavedChanges returns true.
     */
    private final uk.co.mivotor.ui.crawls.ProjectOperation crawlActions;
    /**
     * Supplies the database directory that openRecent and openCrawlFile pass to ProjectKey.load.
     */
    private final ProductDirs fileSystem;

    public FileMenu2(Window window, ViewCallbacks viewCallbacks, boolean updateEnabled, MainWindowController controller,
                     TabStateHolder stateHolder, ResultsManager manager, ApiManager apiManager,
                     TaskDataSource taskDataSource, uk.co.mivotor.utils.utils.AppInfo appInfo, uk.co.mivotor.utils.crashreport.CrashContext crashContext) {
        super(window, viewCallbacks, updateEnabled, manager, apiManager, controller, stateHolder, taskDataSource, appInfo, crashContext);
        fileSystem = appInfo.getProductDirs();

        // opens the crawls window
        MenuItem crawlMenuItem = new MenuItem(Messages.get("menu.file.crawls") + Messages.get("menu.ellipsis"));
        crawlMenuItem.setId("file_open_menu");
        // Queues importCrawl on the JavaFX application thread to run after the current event has
        // been handled, rather than inside the handler.
        crawlMenuItem.setOnAction(t -> javafx.application.Platform.runLater(this::importCrawl));
        crawlMenuItem.setAccelerator(new KeyCodeCombination(KeyCode.O, KeyCombination.SHORTCUT_DOWN));
        // Stored in the inherited recentItem so addModeSpecificItems can place it directly after
        // the New item.
        recentItem = crawlMenuItem;

        // openRecent supplies each entry's text and openCrawlFile runs when an entry is chosen;
        // both receive the stored key string.
        recentProjectsMenu = new RecentFilesMenu(
                Messages.get("menu.file.open_recent"),
                this::openRecent,
                this::openCrawlFile,
                config5.getSettings().getRecent().getFiles()
        );
        recentProjectsMenu.setMenuId("file_open_recent_menu");
        // Entries are filtered through FileUtils2.exists.
        recentProjectsMenu.setFilter(FileUtils2::exists);

        // export
        MenuItem exportMenuItem = new MenuItem(Messages.get("menu.file.export"));
        exportMenuItem.setId("file_export_menu");
        // Starts disabled; getNode3 disables it again at the end of construction.
        exportMenuItem.setDisable(true);
        exportMenuItem.setOnAction(t -> javafx.application.Platform.runLater(this::saveProject));
        this.exportMenuItem = exportMenuItem;

        // close
        MenuItem closeMenuItem = new MenuItem(Messages.get("menu.file.close"));
        closeMenuItem.setId("file_close_menu");
        closeMenuItem.setOnAction(t -> javafx.application.Platform.runLater(fileActions::stopCrawl));
        closeMenuItem.setAccelerator(Shortcuts.closeShortcut());
        this.closeMenuItem = closeMenuItem;

        this.crawlActions = new uk.co.mivotor.ui.crawls.ProjectOperation(window, controller, manager);

        // rename & delete
        this.renameMenuItem = new MenuItem(Messages.get("menu.file.rename"));
        this.renameMenuItem.setId("file_rename_menu");
        this.renameMenuItem.setOnAction(t -> {
            // The action runs only when checkUnsavedChanges returns true; a false result leaves
            // the current crawl untouched.
            if (checkUnsavedChanges())
                this.crawlActions.saveProject();
        });

        this.deleteMenuItem = new MenuItem(Messages.get("menu.file.delete"));
        this.deleteMenuItem.setId("file_delete_menu");
        this.deleteMenuItem.setOnAction(t -> {
            // Gated by the same unsaved-changes check as rename.
            if (checkUnsavedChanges())
                this.crawlActions.openProject();
        });

        // file extensions
        fileChooser.getExtensionFilters().add(FileFilters.ALL_CRAWLS);
        fileChooser.getExtensionFilters().add(FileFilters.DB_CRAWLS);
        fileChooser.getExtensionFilters().add(FileFilters.NORMAL_CRAWLS);

        // Must come after all four items are assigned, since getNode3 dereferences each of them
        // and an earlier call would throw a NullPointerException.
        getNode3();
    }

    @Override
    public void setCallback(uk.co.mivotor.utils.functions.VoidCallback callback) {
        // Invokes the callback immediately and unconditionally on the calling thread.
        callback.call();
    }

    @Override
    public void getNode3() {
        exportMenuItem.setDisable(true);
        closeMenuItem.setDisable(true);
        renameMenuItem.setDisable(true);
        deleteMenuItem.setDisable(true);
    }

    @Override
    protected boolean canOpen() {
        // Opening is allowed in every state for this menu.
        return true;
    }

    @Override
    protected void openCrawl() {
        Logger2.log("File->Import");
        // Sets the chooser tooltip to the ALL_CRAWLS description before delegating the dialog to
        // the superclass.
        Tooltips.setTooltip(fileChooser, FileFilters.ALL_CRAWLS.getDescription());
        super.openCrawl();
    }

    @Override
    protected void saveProject() {
        Logger2.log("File->Export");
        // Uses the DB_CRAWLS description for export, unlike the ALL_CRAWLS description used by
        // openCrawl.
        Tooltips.setTooltip(fileChooser, FileFilters.DB_CRAWLS.getDescription());
        super.saveProject();
    }

    @Override
    protected void addModeSpecificItems(UiModeConfig config) {
        // Items are collected here and added in one addAll at the end, so the order below is the
        // menu order.
        List<MenuItem> items = new ArrayList<>();

        // new crawl
        MenuItem newMenuItem = new MenuItem(Messages.get("menu.file.new"));
        newMenuItem.setId("file_new_menu");
        newMenuItem.setOnAction(t -> {
            if (checkUnsavedChanges()) {
                Logger2.log("new crawl");
                // Reached only after the unsaved-changes check passes.
                fileActions.stopCrawl();
            }
        });
        newMenuItem.setAccelerator(Shortcuts.newShortcut());
        items.add(newMenuItem);

        items.add(recentItem);  // opens the crawls window
        items.add(recentProjectsMenu.getMenu());
        items.add(new SeparatorMenuItem());

        items.add(closeMenuItem);
        items.add(renameMenuItem);
        items.add(deleteMenuItem);
        items.add(new SeparatorMenuItem());

        // import
        MenuItem importMenuItem = new MenuItem(Messages.get("menu.file.import"));
        importMenuItem.setId("file_import_menu");
        importMenuItem.setOnAction(t -> javafx.application.Platform.runLater(this::openCrawl));
        items.add(importMenuItem);

        // The identity label shows each stored string as it is, and choosing an entry loads it as
        // a File path.
        RecentFilesMenu importMenu = new RecentFilesMenu(
                Messages.get("menu.file.import_recent"),
                p -> p,
                p -> loadCrawlFrom(new File(p)),
                config5.getSettings().getRecent().getNames()
        );
        importMenu.setMenuId("file_import_recent_menu");
        importMenu.setFilter(FileUtils2::exists);
        items.add(importMenu.getMenu());

        if (config.getShowSaveMenuItem())
            items.add(exportMenuItem);
        items.add(new SeparatorMenuItem());

        // crawls
        if (canShowFileDialogs()) {
            items.add(recentCrawlsMenu.getMenu());
            items.add(new SeparatorMenuItem());
        }

        if (config.getShowRecentCrawlList()) {
            items.add(crawlRecentMenu.getMenu());
            items.add(new SeparatorMenuItem());
        }

        items.add(schedulingItem);
        menu.getItems().addAll(items);
    }

    // label and open action for recent crawls

    private String openRecent(String k) {
        ProjectKey key = ProjectKey.load(fileSystem.getDatabaseDir(), k);
        // Statuses are joined with slashes and a trailing slash is added only when there is at
        // least one, e.g. ["Archive","Q1"] with name Shop gives "Archive/Q1/Shop - " followed by
        // the URL and the formatted mode; an empty status list gives no prefix at all.
        String status = String.join("/", key.getStatus());
        if (!status.isEmpty())
            status += "/";
        return status + key.getName6() + " - " + key.getUrl() + " - " + Messages.format("mode", key.getSpiderMode().getLabel());
    }

    private void openCrawlFile(String k) {
        // The key is loaded afresh from the database directory, so the project is resolved at
        // click time rather than when the label was built.
        if (checkUnsavedChanges())
            crawlActions.execute(ProjectKey.load(fileSystem.getDatabaseDir(), k));
    }

    // crawls window

    private void importCrawl() {
        // Opens the crawls window with window2, fileActions and session, but only when the
        // unsaved-changes check passes.
        if (checkUnsavedChanges())
            uk.co.mivotor.ui.crawls.ProjectWindowOpener.open(window2, fileActions, session);
    }
}
