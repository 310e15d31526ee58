/*
 * Asks the user for a .zip destination, then has LogZipFileWriter write the log bundle there while
 * a determinate ProgressDialog shows progress. This object is also the writer's callback, wrapped
 * so that progress, completion and failure notifications are dispatched through JavaFXExecutor. On
 * completion or failure the dialog closes and the caller's Callback runs; if the save dialog is
 * cancelled, nothing is written and the Callback is not run.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;

import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;
import uk.co.mivotor.utils.ui.javafx.dialogs.CheckedFileChooser;
import uk.co.mivotor.utils.ui.javafx.dialogs.CheckedFileChooserFactory;
import uk.co.mivotor.utils.ui.javafx.dialogs.ErrorDialog;
import uk.co.mivotor.utils.ui.javafx.dialogs.progress.ProgressDialog;

public class JavaFXLogZipFileWriter implements LogZipFileWriterCallback {
    private static final Logger logger = LogManager.getLogger(JavaFXLogZipFileWriter.class);

    private final LogZipFileWriter zipWriter;
    private final Window window;
    private final String logFileName;
    private final Callback callback;
    private ProgressDialog progressDialog;

    public JavaFXLogZipFileWriter(Window window, SystemInfo systemInfo, String logFileName, Callback callback) {
        this.window = window;
        this.logFileName = logFileName;
        this.callback = callback;
        // The writer gets a context switcher wrapping this object, so it never calls the three
        // callback methods below directly; they arrive via JavaFXExecutor.INSTANCE.
        zipWriter = new LogZipFileWriter(systemInfo, new LogZipFileWriterCallbackContextSwitcher(this, JavaFXExecutor.INSTANCE));
        // The dialog is built once per instance: write shows it, and the completion and failure
        // handlers close it.
        progressDialog = new ProgressDialog(window, UtilsKeys.writingLogFile(), ProgressDialog.DialogBehaviour.DETERMINATE);
    }

    public void write() {
        logger.info("Asking user where to save debug log files");
        CheckedFileChooser fc = CheckedFileChooserFactory.create();
        fc.getExtensionFilters().clear();
        fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("Zip File", "*.zip"));
        fc.setInitialFileName(logFileName);
        File file = fc.showSaveDialog(window);
        
        if (file != null) {
            zipWriter.write(file);
            // The dialog is shown only after the write has been started, and it begins from a
            // Progress built with an empty string until the first update arrives.
            progressDialog.show(new Progress(""));
        } else {
            logger.info("Not saving debug log files, user cancelled dialog");
        }
    }
    
    @Override
    public void logZipFileWriterProgressUpdate(Progress progress) {
        logger.info(progress);
        progressDialog.updateProgress(progress);
    }

    @Override
    public void logZipWriteComplete() {
        progressDialog.close();
        callback.call();
    }

    /**
     * On failure the progress dialog is closed first, and the caller's Callback runs only once the
     * user dismisses the error dialog. It is the same Callback used on success.
     */
    @Override
    public void logZipWriterFailed(String message) {
        progressDialog.close();
        // Blocks until the error dialog is dismissed.
        ErrorDialog.showAndWait(window, UtilsKeys.writingLogFile(), message);
        callback.call();
    }
}
