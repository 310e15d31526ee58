package uk.co.mivotor.utils.utils;

import java.io.File;
import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.fx.concurrent.FxExecutor;
import uk.co.mivotor.utils.fx.controls.Dialogs.ConfirmDialogs;
import uk.co.mivotor.utils.fx.controls.chooser.ExportRequest;
import uk.co.mivotor.utils.fx.controls.chooser.ExportRequests;
import uk.co.mivotor.utils.fx.controls.progress.ProgressDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialogOption;
import uk.co.mivotor.utils.i18n.Messages;

/**
 * Prompt user for file to save log files in a ZIP file and write those logs to the file.
 * <p>Create a <code>DebugLogExporter</code> and call {@link #exportLogs()}</p>
 */
public class DebugLogExporter implements DebugLogSink {

    private static final Logger logger = LogManager.getLogger(DebugLogExporter.class);
    /**
     * The writer reports progress back to this object through FxExecutor, so log and finish run on
     * the JavaFX thread.
     */
    private final LogZipWriter zipWriter;
    private final Window window;
    private final String dialogTitle;

    private ProgressDialog progressDialog;

    /**
     * Create a <code>DebugLogExporter</code> in order to generate a ZIP file and write it to disk.
     *
     * @param dialogTitle title for dialog prompting user for save file name/path
     */
    public DebugLogExporter(Window window, AppInfo appInfo, String dialogTitle) {
        this.window = window;
        this.dialogTitle = dialogTitle;

        this.zipWriter = new LogZipWriter(appInfo, new ExecutingProgressReporter(this, FxExecutor.INSTANCE));

        // Built once here and reused for every export, so running several exports shares one
        // dialog.
        progressDialog = new ProgressDialog(this.window, Messages.get("writinglogzipfile"), ProgressDialogOption.DETERMINATE);
    }

    public final void exportLogs() {
        logger.info("Asking user where to save debug log files");

        // get rid of any existing extension filters
        final ExportRequest exportRequest = ExportRequests.getInstance();
        exportRequest.getExtensionFilters().clear();
        exportRequest.getExtensionFilters().add(new FileChooser.ExtensionFilter("Zip File", "*.zip"));
        exportRequest.setTitle(dialogTitle);

        final Optional<File> zipFileOptional = exportRequest.show(window);

        if (zipFileOptional.isPresent()) {
            // The write is started before the dialog is shown; progress updates that arrive
            // earlier go to the dialog before it is visible.
            zipWriter.write(zipFileOptional.get());

            progressDialog.show(new Progress(""));
        } else {
            logger.info("Not saving debug log files, user cancelled dialog");
        }
    }

    @Override
    public final void log(Progress progress) {
        logger.info(progress);
        progressDialog.updateProgress2(progress);
    }

    @Override
    public void finish() {
        progressDialog.close();
    }

    @Override
    public final void showError(String errorMessage) {
        // Shown with no extra buttons, so the dialog's own default buttons are used.
        ConfirmDialogs.show(window, Messages.get("writinglogzipfile"), errorMessage, new ButtonType[0]);
    }

}
