package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.io.FileFilter;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Copies a crawl's instance directory into a new one on a worker thread, behind a cancellable
 * progress dialog. After the files are copied the copy action runs on the worker, then the success
 * callback runs on the FX thread; a cancelled or failed copy leaves no destination behind.
 */
final class CrawlDuplicationDialog implements Cancellable {

    static final Logger logger = LogManager.getLogger(CrawlDuplicationDialog.class);

    /**
     * The copy action of the duplication in progress, run by CopyTask once the files are copied.
     */
    static Runnable copyAction;

    /**
     * Set by CopyTask on every exit path.
     */
    volatile boolean finished;

    private final Window window;
    private final String title;
    private final ProgressDialog dialog;
    private final CopyTask task;

    private CrawlDuplicationDialog(final Window window, final String title, final File source, final File destination,
                                   final FileFilter filter, final Callback onSuccess) {
        this.window = window;
        this.title = title;
        // The dialog is built cancellable; start registers this object as its cancel target.
        this.dialog = new ProgressDialog(window, title, ProgressDialogOption.CANCELLABLE);
        // The copy runs on the worker; the success callback updates the crawl list, so it is
        // handed to the FX thread.
        this.task = new CopyTask(this, source, destination, filter, () -> Platform.runLater(onSuccess::call));
    }

    /**
     * Shows the progress dialog and starts copying sourceDir into destinationDir, skipping the files
     * the filter refuses.
     */
    static void show(final Window window, final String title, final String sourceDir, final String destinationDir,
                     final FileFilter filter, final Runnable copyAction, final Callback onSuccess) {
        CrawlDuplicationDialog.copyAction = copyAction;
        // The dialog is built and started in one step; no reference is kept here.
        new CrawlDuplicationDialog(window, title, new File(sourceDir), new File(destinationDir), filter, onSuccess).start();
    }

    private void start() {
        logger.info("Duplicating crawl");
        // The dialog's cancel button calls cancel on this object.
        dialog.setCancellable(this);
        task.setOnSucceeded(e -> dialog.close());
        task.setOnCancelled(e -> dialog.close());
        task.setOnFailed(e -> {
            dialog.close();
            final Throwable cause = task.getException();
            AlertDialogs2.showAndWait(window, Messages.translate("dialog.duplicate.failed.title"),
                    cause != null ? cause.getLocalizedMessage() : title);
        });
        dialog.show(new Progress(title));
        final Thread thread = new Thread(task, "CrawlDuplication");
        // A daemon thread, so an unfinished copy does not keep the JVM running on exit.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Called by the dialog's cancel button: CopyTask deletes the copy once the file copy returns.
     */
    @Override
    public void cancel() {
        logger.info("Cancelling crawl duplication");
        // Only sets the flag; the dialog is closed by the cancelled handler once the task stops.
        task.markCancelled();
    }
}
