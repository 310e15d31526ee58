/*
 * Lets the user choose a destination file and writes one stored crawl's instance directory into it
 * as a database crawl file, behind a cancellable progress dialog. export asks for the file, builds
 * a DbFileSaver over the crawl's instance directory, makes the dialog's cancel action stop that
 * saver, and starts writing to the file. Progress reports reach the dialog through postProgress.
 * Completion, cancellation and errors go to an ExportCallback wrapped with the FX executor, which
 * reads this object's package-visible fields, so crawlName and file must be set before saving
 * starts.
 */
package uk.co.mivotor.ui.crawls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Optional;

import javafx.application.Platform;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderFileType;
import seo.spider.ui.filters.FileFilters;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.crawlfile.DbFileSaver;
import uk.co.mivotor.seospider.crawlfile.ExecutorTaskCallback;
import uk.co.mivotor.utils.bg.fx.FxExecutor;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.Progress;

public class CrawlExporter {

    final Window window;
    private final Path path;
    final ProgressDialog progressDialog;
    final CrawlCallbacks view;
    /**
     * Set on each export call; the callback for an export reads whatever value is held when it
     * runs.
     */
    String crawlName;
    File file;
    private final FileChooserWrapper fileChooser;
    static final Logger logger = LogManager.getLogger(CrawlExporter.class);


    public CrawlExporter(Window window, Path path, CrawlCallbacks view) {
        this.window = window;
        this.path = path;
        this.view = view;
        // Built once and reused by every export; the title text includes the database extension
        // prefixed with a dot.
        progressDialog = new ProgressDialog(window, Messages.translate("dialog.saving.progress", "." + SpiderFileType.DB
                .getExtension()), ProgressDialogOption.CANCELLABLE);
        fileChooser = FileChooserFactory.create();
        // Existing filters are cleared first so the save dialog offers only the database crawl
        // filter.
        fileChooser.getExtensionFilters().clear();
        fileChooser.getExtensionFilters().add(FileFilters.dbCrawlsFilter);
    }

    public final void export(ProjectKey key) {
        crawlName = key.getDisplayName();
        fileChooser.setInitialFileName(FileUtils2.sanitizeFileName(key.getName(), ""));
        // A null result means no file was chosen, which takes the else branch and only logs.
        Optional<File> choice = Optional.ofNullable(fileChooser.showSaveDialog(window));
        if (choice.isPresent()) {
            String instancePath = ProjectLocks.instanceDirPath(path, key);
            file = choice.get();
            logger.info(() -> "Exporting crawl '" + crawlName + "' from " + instancePath + " to " + file
                    .getAbsolutePath());
            view.onSuccess();
            DbFileSaver dbFileSaver;
            dbFileSaver = new DbFileSaver(instancePath, this::postProgress, new ExecutorTaskCallback(FxExecutor.INSTANCE,
                    new ExportCallback(this)));
            // The saver is attached before the dialog is shown so that cancelling from the dialog
            // reaches this saver.
            progressDialog.setCancellable(dbFileSaver);
            progressDialog.show(new Progress(Messages.translate("dialog.export.progress")));
            try {
                // Opening the FileOutputStream throws FileNotFoundException when the chosen path
                // cannot be opened for writing; the saver then never starts, so the dialog is
                // closed and the view notified here instead of by the callback.
                dbFileSaver.save(new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                logger.error(() -> "Export crawl '" + crawlName + "' to " + file
                        .getAbsolutePath() + " failed " + e, e);
                progressDialog.close();

                view.onFailure();
            }
        } else {
            logger.info(() -> "Export crawl '" + crawlName + "' cancelled, no destination file chosen");
        }
    }

    private void postProgress(Progress message) {
        // Updates are posted with Platform.runLater so the dialog is only touched on the JavaFX
        // application thread, whichever thread reports the progress.
        Platform.runLater(() -> progressDialog.updateProgress(message));
    }
}
