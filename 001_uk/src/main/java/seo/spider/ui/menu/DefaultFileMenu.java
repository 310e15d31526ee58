package seo.spider.ui.menu;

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

import org.apache.commons.io.FilenameUtils;

import seo.spider.ui.CrawlEvent;
import seo.spider.ui.FileDialogs;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.filters.FileFilters;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.Action;

/**
 * The normal mode for the file menu
 */
public final class DefaultFileMenu extends FileMenu2 {
    /**
     * The save item
     */
    private final MenuItem saveItem;

    /**
     * The save as item
     */
    private final MenuItem saveAsItem;

    /**
     * @param owner     the parent Window
     * @param config    the crawl config
     * @param mcpServer the mcp server
     * @param main      the main window
     * @param allowed   whether allowed
     * @param frame     the frame
     * @param holder    the holder
     * @param scheduler the scheduler
     */
    public DefaultFileMenu(final Window owner, final SpiderContext config, final McpServerController mcpServer,
                           final Refreshable3 main, final boolean allowed,
                           final MainWindowController frame, final ResultsState holder,
                           final ScheduleMenuFactory scheduler) {
        super(owner, config, mcpServer, main, allowed, frame, holder, scheduler);

        // OPEN CRAWL
        final MenuItem open = new MenuItem(Messages.translate("menu.file.open"));
        open.setId("file_open_menu");
        // Loading is deferred to the next FX pulse so the dialog opens after the menu action has
        // finished.
        open.setOnAction(e -> Platform.runLater(this::loadCrawl));
        open.setAccelerator(new KeyCodeCombination(KeyCode.O, KeyCombination.SHORTCUT_DOWN));
        openItem = open;

        // OPEN RECENT CRAWL
        final RecentFilesMenu openRecent = new RecentFilesMenu("menu.file.open_recent", s -> s,
                f -> openFile(new File(f)), this.config.getExcludeConfig().getDisplayConfig().getRecentFiles());
        // Entries whose file is gone are filtered out.
        openRecent.setFilter(FileUtils2::fileExists);
        openRecentMenu = openRecent;

        // add the extension filters
        fileChooser.getExtensionFilters().add(FileFilters.normalCrawlsFilter);

        // SAVE CRAWL
        final MenuItem save = new MenuItem(Messages.translate("menu.file.save"));
        save.setId("file_save_menu");
        // Save items start disabled and are turned off again by disableItems; something else has
        // to enable them.
        save.setDisable(true);
        save.setOnAction(e -> Platform.runLater(this::saveCurrentProject));
        save.setAccelerator(new KeyCodeCombination(KeyCode.S, KeyCombination.SHORTCUT_DOWN));
        saveItem = save;

        // SAVE CRAWL AS
        final MenuItem saveAs = new MenuItem(Messages.translate("menu.file.save_as"));
        saveAs.setId("file_save_as_menu");
        saveAs.setDisable(true);
        saveAs.setOnAction(e -> Platform.runLater(this::saveProject));
        saveAsItem = saveAs;

        // Called last, after both save items are assigned, since disableItems uses them.
        reset();
    }

    @Override
    public void setCallback(final Action action) {
        // The action runs at once on the calling thread; nothing is deferred despite the name.
        action.call();
    }

    @Override
    public void reset() {
        saveItem.setDisable(true);
        saveAsItem.setDisable(true);
    }

    @Override
    protected boolean canLoadCrawl() {

        // check if data is loaded
        final boolean loaded = menuHolder.isSelected();
        // A load goes ahead without asking when no data is loaded; a loaded holder asks to confirm
        // overwrite.
        if (!loaded) {
            return true;
        }
        return FileDialogs.confirmOverwrite(window);
    }

    @Override
    protected void buildMenuItems(final CrawlEvent mode) {

        // construct the list
        final List<MenuItem> itemsToAdd = new ArrayList<>();

        // open
        itemsToAdd.add(openItem);

        // add the new item
        itemsToAdd.add(newWindowItem);

        // open recent
        itemsToAdd.add(openRecentMenu.getMenu());
        // Each group ends with a separator, so the exit group added later by the base class is set
        // apart.
        itemsToAdd.add(new SeparatorMenuItem());

        // save options
        if (mode.isShowSaveMenuItem()) {
            // The same save item objects are re-added on each rebuild, so their disabled state is
            // kept across mode changes.
            itemsToAdd.add(saveItem);
            itemsToAdd.add(saveAsItem);
            itemsToAdd.add(new SeparatorMenuItem());
        }

        // check platform
        if (isPlatformSupported()) {
            // config
            itemsToAdd.add(recentMenu.getMenu());
            itemsToAdd.add(new SeparatorMenuItem());
        }

        // crawl recent
        if (mode.isShowRecentCrawlList()) {
            itemsToAdd.add(crawlRecentMenu.getMenu());
            itemsToAdd.add(new SeparatorMenuItem());
        }

        // add in the scheduling options
        itemsToAdd.add(schedulingItem);

        // add all the items
        menu.getItems().addAll(itemsToAdd);
    }

    /**
     * Save the current project, asking for a file when the suggested name has no extension
     */
    private void saveCurrentProject() {
        // A suggested name with an extension is saved straight into the preferred folder, e.g.
        // crawl.x goes into that folder; with no extension the user is asked for a file.
        if (!FilenameUtils.getExtension(frame.getDisplayName()).isBlank()) {
            // save project
            saveToFile(new File(preferences.getName() + File.separator + frame.getDisplayName()));
        } else {
            saveProject();
        }
    }

}
