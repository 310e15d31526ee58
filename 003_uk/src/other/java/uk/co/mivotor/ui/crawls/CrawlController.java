package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.ResultsManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.project.ProjectException;
import uk.co.mivotor.seospider.project.ProjectHelpers;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectPathRegistry;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.QuestionDialog;
import uk.co.mivotor.utils.V.c.inputdialog.InputDialogBuilder;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Base controller for manipulating crawls.
 * <p/>
 */
abstract class CrawlController
{
   static final Logger logger = LogManager.getLogger(CrawlController.class);

   /** the project */
   private final ResultsManager project;

   /**
    * Owner for dialogs; not set here, so dialogs may be shown without an owner until a subclass
    * assigns it.
    */
   protected Window window;
   /** the store of crawls to fetch list data */
   protected final CrawlManager store;
   protected final Path crawlPath;

   /**
    * 
    * @param mainController the main window controller
    * @param project the project containing the crawls to list
    */
   protected CrawlController(MainWindowController mainController, ResultsManager project)
   {
      this.project = project;
      this.store = new CrawlManager(mainController, project);
      this.crawlPath = project.getContext().getPath();
   }

   final ProjectPathRegistry getCrawl()
   {
      return store.getProjectStore();
   }

   /**
    * Checks that the crawl can be opened, showing an error dialog otherwise.
    * 
    * @param crawl the crawl to open
    * @return true if the crawl can be opened, false otherwise
    */
   protected final boolean openCrawl(ProjectKey crawl)
   {
      // Stays false when the check throws, after the error dialog has been shown.
      boolean opened = false;
      try
      {
         ProjectHelpers.ensureUsable(crawlPath, crawl);
         opened = true;
      }
      catch (ProjectException e)
      {
         logger.warn(() -> "open crawl failed " + e, e);
         ConfirmDialog.alert(window, Messages.get("dialog.opencrawl.failed.title"), e.getLocalizedMessage());
      }

      return opened;
   }

   /**
    * Opens the crawl.
    * 
    * @param crawl the crawl to open
    */
   protected final void openCrawlInto(ProjectKey crawl, VoidCallback callback)
   {
      try
      {
         // A diff crawl depends on its two source instances, which are loaded and checked before
         // the diff itself is opened.
         if (crawl.getSpiderMode() == SpiderMode.CRAWL_DIFF)
         {
            ProjectKey curr = ProjectKey.load(crawlPath,
                  ProjectHelpers.resolveInstancePath(crawlPath, crawl.getDiffCurrInstanceDirName()));
            ProjectKey prev = ProjectKey.load(crawlPath,
                  ProjectHelpers.resolveInstancePath(crawlPath, crawl.getDiffPrevInstanceDirName()));
            ProjectHelpers.ensureNoOtherInstances(crawlPath, List.of(curr, prev));
         }

         // Validation runs before the usability check, so a crawl rejected for the current crawl
         // URL never reaches the store.
         ProjectHelpers.validateOpen(project.getCrawlUrl(), crawl);
         ProjectHelpers.ensureUsable(crawlPath, crawl);

         store.openCrawl(crawl, callback);
      }
      catch (ProjectException e)
      {
         logger.warn(() -> "open crawl failed " + e + ", crawl " + crawl, e);
         ConfirmDialog.alert(window, Messages.get("dialog.opencrawl.failed.title"), e.getLocalizedMessage());
      }
   }

   /**
    * Rename the crawl.
    * <p/>
    * Creates and displays a dialog to prompt the user for a new name, and on confirmation renames the crawl.
    * 
    * @param crawl the crawl to rename
    * @return true if crawl was renamed, false otherwise
    */
   protected final boolean renameCrawl(ProjectKey crawl)
   {
      boolean renamed = false;

      try
      {
         ProjectHelpers.ensureUsable(crawlPath, crawl);

         var namePrompt = InputDialogBuilder.textInput(window, Messages.get("dialog.rename.title"),
               Messages.get("dialog.rename.message"), crawl.getName());
         Optional<String> name;
         // A cancelled prompt leaves the crawl untouched and returns false.
         if ((name = namePrompt.showAndWait()).isPresent())
         {
            store.renameCrawl(crawl, name.get());
            renamed = true;
         }
      }
      catch (ProjectException e)
      {
         logger.warn(() -> "rename crawl failed " + e, e);
         ConfirmDialog.alert(window, Messages.get("dialog.rename.failed.title"), e.getLocalizedMessage());
      }
      
      return renamed;
   }

   /**
    * Delete the crawl.
    * <p/>
    * Creates and displays a dialog to prompt the user for confirmation, and on confirmation executes a task in the
    * background to delete the crawl.
    * 
    * @param crawl the crawl to delete
    */
   protected final void deleteCrawl(ProjectKey crawl)
   {
      try
      {
         ProjectHelpers.ensureUsable(crawlPath, crawl);

         Optional<ButtonType> confirm;
         // Only an explicit YES deletes; NO or closing the dialog does nothing.
         if ((confirm = QuestionDialog.ask(window, Messages.get("dialog.delete.title"),
               Messages.get("dialog.delete.message"), ButtonType.YES, ButtonType.NO))
               .filter(ButtonType.YES::equals).isPresent())
         {
            ProjectRunnable runnable = () -> store.deleteCrawl(crawl);
            String key = "dialog.delete.progress";
            CrawlProjectTask task = new CrawlProjectTask(runnable);
            task.exceptionProperty().addListener((prop, old, exception) ->
            {
               // Failures are logged; interrupts are treated as cancellation and show no dialog.
               logger.error(() -> "task " + Messages.getTooltip(key) + " failed " + exception);

               if (!(exception instanceof InterruptedException))
               {
                  ConfirmDialog.alert(window, Messages.get("dialog.operationfailed"),
                        exception.getLocalizedMessage());
               }
            });
            // Deletion runs off the UI thread and shows no progress dialog, unlike runTask.
            new Thread(task, "ProjectControl").start();
         }
      }
      catch (ProjectException e)
      {
         logger.warn(() -> "delete crawl failed " + e, e);
         ConfirmDialog.alert(window, Messages.get("dialog.delete.failed.title"), e.getLocalizedMessage());
      }
   }

   /**
    * Exports the crawl.
    * 
    * @param crawl the crawl
    * @param progressBase the handler for progress displays
    */
   protected final void exportCrawl(ProjectKey crawl, CrawlsHandler progressBase)
   {
      try
      {
         ProjectHelpers.ensureUsable(crawlPath, crawl);

         ProjectExporter exporter = new ProjectExporter(window, crawlPath, progressBase);
         exporter.save(crawl);
      }
      catch (ProjectException e)
      {
         logger.warn(() -> "Export crawl failed " + e, e);
         ConfirmDialog.alert(window, Messages.get("dialog.export.failed.title"), e.getLocalizedMessage());
      }
   }

   /**
    * Copies the crawl into a new directory, skipping the project lock file, and saves the copy under a new name.
    * 
    * @param crawl the crawl to duplicate
    * @param onSuccess receives the copy once it is saved
    */
   protected final void duplicateCrawl(ProjectKey crawl, Consumer<ProjectKey> onSuccess)
   {
      try
      {
         Logger2.info("duplicateCrawl for " + crawl.getTitle());
         ProjectHelpers.ensureUsable(crawlPath, crawl);

         String from = ProjectHelpers.resolveCrawlDir(crawlPath, crawl);
         String to = ProjectHelpers.createUniqueDir(crawlPath);

         FolderCopier.copyWithProgress(window, Messages.get("dialog.duplicate.progress"), from, to, (file) ->
         {
            // The lock file is skipped so the copy does not inherit the source's lock.
            return !file.getName().equals("sf_project_lock");
         }, () ->
         {
            // Runs after copying; the copy is renamed with a "_copy" suffix and pointed at its own
            // directory before saving.
            ProjectKey copy = ProjectKey.load(crawlPath, to);
            copy.setName(copy.getName() + "_copy");
            copy.setInstanceDirName(new File(to).getName());
            copy.save(crawlPath);
            onSuccess.accept(copy);
         });
      }
      catch (ProjectException e)
      {
         logger.warn(() -> "open crawl failed " + e, e);
         ConfirmDialog.alert(window, Messages.get("dialog.duplicate.failed.title"), e.getLocalizedMessage());
      }
   }

   protected final void openCrawlDiff(ProjectKey curr, ProjectKey prev, VoidCallback callback)
   {
      try
      {
         // The pair is validated before either crawl is checked for usability.
         ProjectHelpers.validateDiff(project.getCrawlUrl(), curr, prev);

         ProjectHelpers.ensureUsable(crawlPath, curr);
         ProjectHelpers.ensureUsable(crawlPath, prev);

         store.loadCrawlsIntoCrawlDiff(curr, prev, callback);
      }
      catch (ProjectException e)
      {
         logger.warn(() -> "open crawl diff failed " + e, e);
         ConfirmDialog.alert(window, Messages.get("dialog.opencrawldiff.failed.title"), e.getLocalizedMessage());
      }
   }

   /**
    * Run a task and display its progress in a dialog.
    * 
    * @param rnbl the runnable to execute
    * @param key the message key for the task
    */
   protected final void runTask(ProjectRunnable rnbl, String key)
   {
      CrawlProjectTask task = new CrawlProjectTask(rnbl);
      String message = Messages.get(key);
      ProgressDialog progressDialog;
      (progressDialog = new ProgressDialog(window, message)).show(new Progress(message));
      task.exceptionProperty().addListener((prop, old, exception) ->
      {
         logger.error(() -> "task " + Messages.getTooltip(key) + " failed " + exception);
         progressDialog.close();
         if (!(exception instanceof InterruptedException))
         {
            ConfirmDialog.alert(window, Messages.get("dialog.operationfailed"), exception.getLocalizedMessage());
         }
      });

      // Close the progress dialog when the task is finished. If task failed an error dialog is shown.
      task.setOnSucceeded((e) -> progressDialog.close());
      new Thread(task, "ProjectControl").start();
   }
}
