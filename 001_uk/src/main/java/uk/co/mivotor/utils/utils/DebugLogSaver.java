/*
 * Asks the user for a zip file location, then has LogZipWriter write the debug logs there
 * asynchronously while a determinate progress dialog is shown. The writer reports back through a
 * UiThreadForwarder wrapping this object. Progress updates go to the dialog and the log,
 * completion closes the dialog, and failure closes it and shows an alert with the error text.
 * Cancelling the chooser writes nothing.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.util.Optional;

import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.bg.filedialog.FileChooserFactory;
import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.messages.UiStrings;

public class DebugLogSaver implements LogZipFileWriterCallback {

    private static final Logger log = LogManager.getLogger(DebugLogSaver.class);
    private final LogZipWriter logWriter;
    private final Window window;
    private final String initialFileName;
    /**
     * Created once in the constructor and reused for each save. It is shown when a save starts and
     * closed by the completion or failure callback.
     */
    private ProgressDialog progress;

    public DebugLogSaver(final Window window, final AppInfo appInfo, final String initialFileName) {
        this.window = window;
        this.initialFileName = initialFileName;
        this.logWriter = new LogZipWriter(appInfo, new UiThreadForwarder(this));
        this.progress = new ProgressDialog(window, UiStrings.translate("writinglogzipfile"), ProgressDialogOption.DETERMINATE);
    }

    /** Ask user where to save the zipped debug logs, then save them */
    public final void saveDebugLogs() {
        log.info("Asking user where to save debug log files");
        final FileChooserWrapper fileChooser = FileChooserFactory.create();
        fileChooser.getExtensionFilters().clear();
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Zip File", "*.zip"));
        fileChooser.setInitialFileName(initialFileName);

        // Uses an open dialog restricted to *.zip with the suggested name, and an empty result
        // means the user cancelled.
        final Optional<File> fileName = fileChooser.showOpenDialog(window);

        if (fileName.isPresent()) {
            logWriter.saveAsync(fileName.get());
            // The save starts before the dialog is shown, and the dialog opens with an empty
            // message that later callbacks replace.
            progress.show(new Progress(""));
        } else {
            log.info("Not saving debug log files, user cancelled dialog");
        }
    }

    @Override
    public final void logZipFileWriterProgressUpdate(final Progress message) {
         log.info(message);
         progress.updateProgress(message);
     }

    @Override
    public void logZipWriteComplete() {
        progress.close();
    }

    @Override
    public final void logZipWriterFailed(final String error) {
        progress.close();
        AlertDialogs.showAndWait(window, UiStrings.translate("writinglogzipfile"), error);
    }

}
