/*
 * Runs the per-crawl actions (open, rename, delete, export, duplicate and diff) so that each one
 * first checks project locks through ProjectLocks and then hands the real work to the CrawlManager
 * built in the constructor. Every action catches InstanceKeyException itself, logs a warning and
 * shows an alert owned by `window`, so callers never see that exception. Delete and runTask wrap
 * the work in a CrawlProjectTask on a new "ProjectControl" thread and report failures through the
 * task's exceptionProperty listener. That listener shows no alert for an InterruptedException. The
 * constructor never sets `window`, so it stays null until a subclass or caller assigns it.
 */
package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.concurrent.WorkerStateEvent;
import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.InstanceKeyException;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Methods which perform actions on a crawl.
 */
class CrawlProjectActions {
    /**
     * Shared logger, also used by CrawlProjectTask to log action failures.
     */
    static final Logger LOG = LogManager.getLogger(CrawlProjectActions.class);
    /**
     * Session results whose crawl URL serves as the identity of the crawl already loaded, used by
     * throwIfSameInstance and throwIfSameCrawl.
     */
    private final CrawlSessionResults results;
    /**
     * Owner window passed to every dialog and alert this class opens.
     */
    protected Window window;

    /** Executes the crawl action. */
    protected final CrawlManager store;
    /**
     * Database root, read once from the session settings, used for all lock checks and key
     * loading.
     */
    protected final Path crawlPath;

    /**
     * The CrawlManager is created here from the same controller and results, so the manager and
     * this class act on the same session.
     */
    protected CrawlProjectActions(final MainWindowController mainWindowController, final CrawlSessionResults crawlSessionResults) {
        this.results = crawlSessionResults;
        this.store = new CrawlManager(mainWindowController, crawlSessionResults);
        this.crawlPath = crawlSessionResults.getSettings().getDatabasePath();
    }

    /** @return the crawl. */
    final ProjectPathStore getCrawl() {
        return store.getProjectStore();
    }

    /** @return the crawl name of the current session results. */
    protected final String getCrawlName() {
        return results.getCrawlUrl();
    }

    /**
     * @param project with which we're opening
     * @return whether the crawl opened successfully. If not, the user will already have been
     * given a suitable message, so don't popup again if false.
     */
    @SuppressWarnings("WeakerAccess")
    protected final boolean openCrawl(final ProjectKey project) {
        // Only the lock check runs here; the method returns true when it passes and never calls
        // the manager to open anything.
        boolean opened = false;
        try {
            ProjectLocks.checkNotLocked(crawlPath, project);
            opened = true;
        } catch (InstanceKeyException exception) {
            // The alert has already been shown by the time false is returned, which is why callers
            // should not show another message.
            LOG.warn(() -> "open crawl failed " + exception, exception);
            AlertDialogs2.showAndWait(window, Messages.translate("dialog.opencrawl.failed.title"), exception.getLocalizedMessage());
        }
        return opened;
    }

    /**
     * @param project to open.
     * @param onDbLoaded passed on to the crawl manager when opening.
     */
    protected final void openCrawlWithCallback(final ProjectKey project, final Action onDbLoaded) {
        try {
            // A diff project compares two stored instances, so both of their keys are loaded and
            // checked against other open instances before the usual checks run.
            if (project.getSpiderMode() == SpiderMode.CRAWL_DIFF) {
                final ProjectKey first, second;
                first = ProjectKey.load(crawlPath, ProjectLocks.resolveInstanceDir(crawlPath, project.getDiffCurrInstanceDirName()));
                second = ProjectKey.load(crawlPath, ProjectLocks.resolveInstanceDir(crawlPath, project.getDiffPrevInstanceDirName()));
                ProjectLocks.throwIfOtherInstancesOpen(crawlPath, List.of(first, second));
            }

            // Refuses to reopen the crawl that is already loaded in this session, then checks the
            // lock; store.openCrawl is reached only if both checks pass.
            ProjectLocks.throwIfSameInstance(results.getCrawlUrl(), project);
            ProjectLocks.checkNotLocked(crawlPath, project);
            store.openCrawl(project, onDbLoaded);

        } catch (InstanceKeyException exception) {
            LOG.warn(() -> "open crawl failed " + exception + ", crawl " + project, exception);
            AlertDialogs2.showAndWait(window, Messages.translate("dialog.opencrawl.failed.title"), exception.getLocalizedMessage());
        }
    }

    /**
     * @param project to rename.
     * @return whether the crawl rename was successful.
     */
    protected final boolean renameCrawl(final ProjectKey project) {
        // Stays false when the lock check fails or the user cancels the input dialog; a cancel
        // shows no alert.
        boolean renamed = false;

        try {
            ProjectLocks.checkNotLocked(crawlPath, project);
            // The input field starts with the project's current name.
            final Optional<String> userInput = InputDialogBuilder.createTextInput(window, Messages.translate("dialog.rename.title"), Messages.translate("dialog.rename.message"), project.getName())
                    .showAndWait();
            if (userInput.isPresent()) {
                // If the manager throws anything other than InstanceKeyException, it propagates to
                // the caller and renamed stays false.
                store.renameCrawl(project, userInput.get());
                renamed = true;
            }

        } catch (InstanceKeyException exception) {
            LOG.warn(() -> "rename crawl failed " + exception, exception);
            AlertDialogs2.showAndWait(window, Messages.translate("dialog.rename.failed.title"), exception.getLocalizedMessage());
        }

        return renamed;
    }

    /** @param project to delete. */
    protected final void deleteCrawl(final ProjectKey project) {
        try {
            ProjectLocks.checkNotLocked(crawlPath, project);
            // ConfirmDialog yields an Optional response; filtering on YES makes NO, or closing the
            // dialog, do nothing.
            ConfirmDialog.show(window,
                    Messages.translate("dialog.delete.title"),
                    Messages.translate("dialog.delete.message"),
                    ButtonType.YES, ButtonType.NO)
                    .filter(ButtonType.YES::equals)
                    .ifPresent(response -> {
                        // The deletion is wrapped so it can run as a JavaFX Task off the UI
                        // thread.
                        final uk.co.mivotor.ui.crawls.Action fn = () -> store.deleteCrawl(project);
                        final String progressMessage = "dialog.delete.progress";
                        final CrawlProjectTask task;
                        (task = new CrawlProjectTask(fn)).exceptionProperty().addListener((observable, oldValue, violation) -> {
                            LOG.error(() -> "task " + Messages.translateRaw(progressMessage) + " failed " + violation);
                            if (!(violation instanceof InterruptedException)) {
                                AlertDialogs2.showAndWait(window, Messages.translate("dialog.operationfailed"), violation.getLocalizedMessage());
                            }
                        });
                        // Unlike runTask, no progress dialog is shown; the thread is started and
                        // the method returns at once.
                        final Thread thread = new Thread(task, "ProjectControl");
                        thread.start();
                    });
        } catch (InstanceKeyException exception) {
            LOG.warn(() -> "delete crawl failed " + exception, exception);
            AlertDialogs2.showAndWait(window, Messages.translate("dialog.delete.failed.title"), exception.getLocalizedMessage());
        }
    }

    /**
     * Launch the export modal.
     * @param project to export.
     * @param uiAccessService passed on to the exporter.
     */
    protected final void exportCrawl(final ProjectKey project, final MainWindowController uiAccessService) {
        try {
            ProjectLocks.checkNotLocked(crawlPath, project);
            final CrawlExporter exportWindow;
            (exportWindow = new CrawlExporter(window, crawlPath, uiAccessService)).export(project);
        } catch (InstanceKeyException exception) {
            LOG.warn(() -> "Export crawl failed " + exception, exception);
            AlertDialogs2.showAndWait(window, Messages.translate("dialog.export.failed.title"), exception.getLocalizedMessage());
        }
    }

    /**
     * Copies the crawl into a new instance directory and passes the copy on.
     * @param project to duplicate.
     * @param onDuplicated called with the copy once it has been created.
     */
    protected final void duplicateCrawl(final ProjectKey project, final Consumer<ProjectKey> onDuplicated) {
        try {
            LOG.info(() -> "Duplicate crawl: " + project.getDisplayName());
            ProjectLocks.checkNotLocked(crawlPath, project);
            // oldCrawlDir is the project's current instance directory and newCrawlDir a freshly
            // created one that receives the copy.
            final String oldCrawlDir = ProjectLocks.instanceDirPath(crawlPath, project);
            final String newCrawlDir = ProjectLocks.createInstanceDirPath(crawlPath);

            // The copy filter skips the lock file and any file ProjectKey.isKeyClass accepts, so
            // the copy carries no lock from the original. The second callback rewrites the copied
            // key, and the third reloads it and passes it to onDuplicated.
            CrawlDuplicationDialog.show(window,
                    Messages.translate("dialog.duplicate.progress"),
                    oldCrawlDir,
                    newCrawlDir,
                    file -> !file.getName().equals("sf_project_lock") && !ProjectKey.isKeyClass(file.getName()),
                    () -> {
                        // Load the copy's key from the new directory, set both names and save.
                        final ProjectKey newCrawl = ProjectKey.load(crawlPath, newCrawlDir);
                        // For example, a crawl named "shop" becomes "shop_copy" in the copy.
                        newCrawl.rename(newCrawl.getName() + "_copy");
                        // File.getName keeps only the last path component, so a directory
                        // ".../abc" is stored as "abc".
                        newCrawl.setInstanceDirName(new File(newCrawlDir).getName());
                        newCrawl.save(crawlPath);
                    },
                    () -> onDuplicated.accept(ProjectKey.load(crawlPath, newCrawlDir)));

        } catch (InstanceKeyException exception) {
            LOG.warn(() -> "open crawl failed " + exception, exception);
            AlertDialogs2.showAndWait(window, Messages.translate("dialog.duplicate.failed.title"), exception.getLocalizedMessage());
        }
    }

    /**
     * @param current diff project.
     * @param prev diff project.
     * @param onDbLoaded to execute after the DBs have loaded
     */
    protected final void openCrawlDiff(final ProjectKey current, final ProjectKey prev, final Action onDbLoaded) {
        try {
            // Both projects must differ from the crawl loaded in this session, and both must be
            // unlocked; a failure at any step skips loadCrawlDiff entirely.
            ProjectLocks.throwIfSameCrawl(results.getCrawlUrl(), current, prev);
            ProjectLocks.checkNotLocked(crawlPath, current);
            ProjectLocks.checkNotLocked(crawlPath, prev);
            store.loadCrawlDiff(current, prev, onDbLoaded);

        } catch (InstanceKeyException exception) {
            LOG.warn(() -> "open crawl diff failed " + exception, exception);
            AlertDialogs2.showAndWait(window, Messages.translate("dialog.opencrawldiff.failed.title"), exception.getLocalizedMessage());
        }
    }

    /**
     * Run a library-agnostic task and show a ProgressDialog.
     * @param task to execute on a new thread.
     * @param messageKey I18n key for the progress dialog.
     * @see ProgressDialog#close()
     */
    @SuppressWarnings("WeakerAccess")
    protected final void runTask(final uk.co.mivotor.ui.crawls.Action task, final String messageKey) {
        // Logging and rethrowing happen inside CrawlProjectTask; this method only adds the dialog
        // handling around it.
        final CrawlProjectTask crawlProjectTask = new CrawlProjectTask(task);
        final String progressMessage = Messages.translate(messageKey);

        final ProgressDialog progressDialog = new ProgressDialog(window, progressMessage);
        // The progress dialog is shown before the thread starts, so a fast task can never close it
        // before it appears.
        progressDialog.show(new Progress(progressMessage));
        final CrawlProjectTask progressTask = crawlProjectTask;
        // On failure the progress dialog is closed first and the alert shown afterwards; an
        // InterruptedException closes the dialog without an alert.
        progressTask.exceptionProperty().addListener((observable, oldValue, violation) -> {
            LOG.error(() -> "task " + Messages.translateRaw(messageKey) + " failed " + violation);
            progressDialog.close();
            if (!(violation instanceof InterruptedException)) {
                AlertDialogs2.showAndWait(window, Messages.translate("dialog.operationfailed"), violation.getLocalizedMessage());
            }
        });

        // Success closes the dialog; the failure path is handled by the listener above.
        crawlProjectTask.setOnSucceeded((final WorkerStateEvent given0) -> progressDialog.close());

        final Thread thread = new Thread(crawlProjectTask, "ProjectControl");
        thread.start();
    }
}
