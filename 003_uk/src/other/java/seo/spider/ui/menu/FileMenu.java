/*
 * Builds the main window's File menu on top of FileMenu3: open, open recent, save, save as, the
 * recent-crawl menus and scheduling. The constructor wires each action to run later on the JavaFX
 * thread and adds the normal-crawl filter to the inherited file chooser. Both save items start
 * disabled through getNode3. addModeSpecificItems adds items in a fixed order, and includes the
 * save, file-dialog and recent-crawl sections only when the mode config or canShowFileDialogs
 * allows. Save writes straight to the current name when it carries an extension and otherwise
 * falls back to the save-as flow.
 */
package seo.spider.ui.menu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;

import seo.spider.ui.CrawlGuard;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.ViewCallbacks;
import seo.spider.ui.filter.FileFilters;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.utils.crashreport.CrashContext;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.utils.AppInfo;

public final class FileMenu extends FileMenu3
{
   private final MenuItem saveMenuItem;
   private final MenuItem saveAsMenuItem;

   public FileMenu(
         Window window,
         ViewCallbacks callbacks,
         boolean isStartUp,
         MainWindowController mainWindow,
         TabStateHolder tabState,
         ResultsManager resultsManager,
         ApiManager apiManager,
         TaskDataSource schedulerService,
         AppInfo appInfo,
         CrashContext crashContext
   )
   {
      super(window, callbacks, isStartUp, resultsManager, apiManager, mainWindow, tabState, schedulerService, appInfo, crashContext);

      // The inherited recentItem field holds the Open action here.
      recentItem = new MenuItem(Messages.get("menu.file.open"));
      recentItem.setId("file_open_menu");
      recentItem.setOnAction(event -> Platform.runLater(this::openCrawl));
      // SHORTCUT_DOWN maps to Ctrl on Windows and Linux and to Cmd on macOS.
      recentItem.setAccelerator(new KeyCodeCombination(KeyCode.O, KeyCombination.SHORTCUT_DOWN));

      // Recent projects come from the recent files in the shared config, and picking one loads
      // that crawl from its path.
      recentProjectsMenu = new RecentFilesMenu(Messages.get("menu.file.open_recent"), s -> s, s -> loadCrawlFrom(new File(s)),
                                               config5.getConfig().getRecentSettings().getRecentFiles());
      recentProjectsMenu.setFilter(FileUtils2::exists);

      fileChooser.getExtensionFilters().add(FileFilters.NORMAL_CRAWLS);

      saveMenuItem = new MenuItem(Messages.get("menu.file.save"));
      saveMenuItem.setId("file_save_menu");
      // Both save items start disabled, and getNode3 below disables them again.
      saveMenuItem.setDisable(true);
      saveMenuItem.setOnAction(event -> Platform.runLater(this::save));
      saveMenuItem.setAccelerator(new KeyCodeCombination(KeyCode.S, KeyCombination.SHORTCUT_DOWN));

      saveAsMenuItem = new MenuItem(Messages.get("menu.file.save_as"));
      saveAsMenuItem.setId("file_save_as_menu");
      saveAsMenuItem.setDisable(true);
      saveAsMenuItem.setOnAction(event -> Platform.runLater(this::saveProject));

      getNode3();
   }

   @Override
   public void execute(VoidCallback callback)
   {
      // The callback runs at once on the caller's thread, with no deferral.
      callback.call();
   }

   @Override
   protected boolean canOpen()
   {
      // Opening proceeds without a prompt when the state is clean; otherwise CrawlGuard
      // decides, which can stop the open.
      return stateNotifier.isClean() || CrawlGuard.checkUnsavedChanges(window2);
   }

   @Override
   protected void addModeSpecificItems(UiModeConfig mode)
   {
      // Order: open, recent projects, a separator, then the optional sections, with scheduling
      // always last.
      List<MenuItem> items = new ArrayList<>();
      items.add(recentItem);
      items.add(recentProjectsMenu.getMenu());

      items.add(new SeparatorMenuItem());

      // Save and save as appear only when the mode asks for them, followed by their own separator.
      if (mode.getShowSaveMenuItem())
      {
         items.add(saveMenuItem);
         items.add(saveAsMenuItem);
         items.add(new SeparatorMenuItem());
      }

      // The recent-crawls menu depends on canShowFileDialogs, and the recent-crawl list on the
      // mode setting.
      if (canShowFileDialogs())
      {
         items.add(recentCrawlsMenu.getMenu());
         items.add(new SeparatorMenuItem());
      }

      if (mode.getShowRecentCrawlList())
      {
         items.add(crawlRecentMenu.getMenu());
         items.add(new SeparatorMenuItem());
      }
      items.add(schedulingItem);

      menu.getItems().addAll(items);
   }

   @Override
   protected void openCrawl()
   {
      Logger2.log("File->Open");
      super.openCrawl();
   }

   @Override
   protected void saveProject()
   {
      Logger2.log("File->Save");
      super.saveProject();
   }

   // Saves straight into the save directory when the name already has an extension, otherwise asks for a location
   private void save()
   {
      // For a name like crawl.abc the extension is abc, so the file goes to the save directory as
      // crawl.abc. For a name with no extension the blank check sends it to saveProject.
      if (!FilenameUtils.getExtension(fileActions.getUrlText()).isBlank())
      {
         // The path is built by plain concatenation of the save directory, the separator and the
         // name.
         saveProjectTo(new File(settings.getSaveDirectory() + File.separator + fileActions.getUrlText()));
      }
      else
      {
         saveProject();
      }
   }

   @Override
   public void getNode3()
   {
      // Resets both save items to disabled; nothing in this class enables them.
      saveMenuItem.setDisable(true);
      saveAsMenuItem.setDisable(true);
   }

}
