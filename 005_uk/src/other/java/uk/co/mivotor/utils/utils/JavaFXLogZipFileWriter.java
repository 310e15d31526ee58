/*
 * Lets the user choose a zip file through a save dialog, then hands the work to a LogZipFileWriter
 * that runs on its own thread while a progress dialog is shown. The writer reports progress,
 * completion and failure back to this object, but only through a context switcher that forwards
 * each call to JavaFXExecutor.INSTANCE rather than calling in from the writer thread. The one
 * progress dialog is built in the constructor and reused by every write, with its updates and its
 * closing driven entirely by those callbacks.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.util.Optional;

import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.dialogs.alerts.ErrorAlert;
import uk.co.mivotor.utils.ui.dialogs.chooser.CheckedFileChooser;
import uk.co.mivotor.utils.ui.dialogs.chooser.CheckedFileChooserFactory;
import uk.co.mivotor.utils.ui.dialogs.progress.ProgressDialog;
import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;

public class JavaFXLogZipFileWriter implements LogZipFileWriterCallback {
    private static final Logger log = LogManager.getLogger(JavaFXLogZipFileWriter.class);

    private final LogZipFileWriter writer;
    private final Window owner;
    private final String defaultFileName;
    private ProgressDialog progressDialog;

    public JavaFXLogZipFileWriter(final Window owner, final SystemInfo systemInfo,
                                  final String defaultFileName) {
        this.owner = owner;
        this.defaultFileName = defaultFileName;

        // The writer is given this wrapper rather than this object, so each callback below reaches
        // the dialog through the JavaFX executor.
        final LogZipFileWriterCallback javafxCallback =
                new LogZipFileWriterCallbackContextSwitcher(this,
                    JavaFXExecutor.INSTANCE);
        this.writer = new LogZipFileWriter(systemInfo,
            javafxCallback);
        progressDialog =
            new ProgressDialog(owner,
                UtilsKeys.getString("writinglogzipfile"),
                    ProgressDialog.DialogBehaviour.DETERMINATE);
    }

    public void write() {
        log.info("Asking user where to save debug log files");
        CheckedFileChooser fileChooser = CheckedFileChooserFactory.create();
        fileChooser.getExtensionFilters().clear();
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Zip File", "*.zip"));

        fileChooser.setInitialFileName(defaultFileName);
        final Optional<File> outputFileChoice = fileChooser.showSaveDialog(owner);

        if(outputFileChoice.isPresent()) {
            File outputFile = outputFileChoice.get();
            writer.write(outputFile);
            // writer.write only queues the job and returns a Future that is ignored here, so a
            // failure surfaces only through logZipWriterFailed.
            progressDialog.show(new Progress(""));
        }
        else {
            log.info("Not saving debug log files, user cancelled dialog");
        }
    }

    @Override
    public void logZipFileWriterProgressUpdate(final Progress progress) {
        // Each call carries the fraction of files done and a message naming the file being added.
        log.info(progress);
        progressDialog.updateProgress(progress);
    }

    @Override
    public void logZipWriteComplete() {
        progressDialog.close();
    }

    @Override
    public void logZipWriterFailed(final String errorMessage) {
        // The alert reuses the dialog title key as its title and shows the exception text passed
        // by the writer.
        ErrorAlert.showAndWait(owner, UtilsKeys.getString("writinglogzipfile"),
            errorMessage);
    }
}
