/*
 * Lets the user choose a zip file for the debug logs, starts an asynchronous write through
 * LogFileWriter, and shows a progress dialog while it runs. The writer reports back through an
 * FxLogSink wrapping this exporter, so its callbacks arrive here on the JavaFX thread. A progress
 * report updates the dialog, the no-argument report closes it, and a string report shows an error
 * dialog.
 */
package uk.co.mivotor.utils.utils;


import javafx.scene.control.ButtonType;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DebugLogExporter implements Reporter {

  private static final Logger LOG = LogManager.getLogger(DebugLogExporter.class);

  public DebugLogExporter(final Window owner, final AppInfo logPath, final String initialFilename) {
    this.owner = owner;
    this.initialFileName = initialFilename;
    // The writer gets an FxLogSink around this object rather than the object itself, so background
    // progress reaches the dialog only through Platform.runLater.
    this.logFileSaver = new LogFileWriter(logPath,new FxLogSink(this));
    this.progressDialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(owner,
        uk.co.mivotor.utils.x.Messages.getString("writinglogzipfile"),
        uk.co.mivotor.utils.W.d.i.ProgressOption.DETERMINATE);
  }

  public final void saveDebugLogs() {
    LOG.info("Asking user where to save debug log files");
    final var fileExportDialog = uk.co.mivotor.utils.W.d.d.FileDialogFactory.create();
    fileExportDialog.getExtensionFilters().clear();
    fileExportDialog.getExtensionFilters().add(new FileChooser.ExtensionFilter("Zip File", "*.zip"));
    fileExportDialog.setInitialFileName(initialFileName);
    final var f = fileExportDialog.showSaveDialog(owner);
    if (f.isPresent()) {
      // The save starts before the dialog opens, and the dialog starts from an empty Progress
      // until the first report arrives.
      logFileSaver.saveAsync(f.get());
      progressDialog.show(new Progress(""));
    } else {
      LOG.info("Not saving debug log files, user cancelled dialog");
    }
  }

  /**{@inheritDoc} */
  @Override
  public final void report(final Progress m) {
    LOG.info(m);
    progressDialog.updateProgress(m);
  }

  /**{@inheritDoc} */
  @Override
  public void report() {
    // Called when the writer signals completion; nothing else closes the dialog.
    progressDialog.close();
  }

  @Override
  public final void report(final String m) {
    // An empty ButtonType array is passed, so no extra buttons are requested.
    uk.co.mivotor.utils.W.d.b.ErrorDialogs.showAndWait(
        owner,
        uk.co.mivotor.utils.x.Messages.getString("writinglogzipfile"), m,
        new ButtonType[]{});
  }

  private final LogFileWriter logFileSaver;
  private final String initialFileName;
  private final Window owner;
  private uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;
}
