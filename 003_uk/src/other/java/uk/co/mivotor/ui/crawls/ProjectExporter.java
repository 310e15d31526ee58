/*
 * Exports a stored project as a database crawl file chosen by the user. The constructor prepares a
 * cancellable progress dialog and a save chooser limited to the DB crawl filter. save() asks for a
 * target file, notifies the CrawlsHandler that export has started, and hands a DbFileSaver the
 * project's export path and an output stream to that file. Progress reports are pushed onto the FX
 * thread, and the saver's completion callback is an ExportCallback run through the FX executor.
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

import seo.spider.ui.SaveFormat;
import seo.spider.ui.filter.FileFilters;
import uk.co.mivotor.seospider.crawlfile.ExecutorTaskCallback;
import uk.co.mivotor.seospider.crawlfile.DbFileSaver;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.ui.concurrent.FxExecutor;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequest;
import uk.co.mivotor.utils.ui.dialogs.files.ExportRequests;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.V.c.progress.ProgressDialogOption;
import uk.co.mivotor.utils.utils.Progress;

public class ProjectExporter {

  static final Logger LOGGER = LogManager.getLogger(ProjectExporter.class);

  final Window window;
  private final Path path;
  final ProgressDialog progressDialog;
  private final ExportRequest fileChooser;
  final CrawlsHandler listener;

  public ProjectExporter(Window window, Path path, CrawlsHandler listener) {
    this.window = window;
    this.path = path;
    this.listener = listener;

    // The message is filled with the DB extension prefixed by a dot.
    String saveDialogMessage =
        Messages.translate("dialog.saving.progress", "." + SaveFormat.DB.getExtension());
    progressDialog = new ProgressDialog(window, saveDialogMessage, ProgressDialogOption.CANCELLABLE);

    fileChooser = ExportRequests.create();
    // Clearing first leaves DB_CRAWLS as the only filter offered.
    fileChooser.getFilters().clear();
    fileChooser.getFilters().add(FileFilters.DB_CRAWLS);
  }

  public final void save(ProjectKey key) {
    // The project name, made filesystem-safe, is proposed as the default file name.
    fileChooser.setFileName(SFFileUtils.getFilesystemSafeName(key.getName(), ""));

    Optional<File> selectedFile = fileChooser.showSaveDialog(window);
    if (selectedFile.isPresent()) {
      // The source location is derived from the base path and the project key.
      String exportPath = ProjectLocks.buildExportPath(path, key);
      File file = selectedFile.get();
      listener.onExportStart();

      DbFileSaver dbFileWriter =
          new DbFileSaver(
              exportPath,
              this::updateProgress,
              new ExecutorTaskCallback(FxExecutor.INSTANCE, new ExportCallback(this)));

      // Giving the saver to the dialog lets the dialog's cancel action reach the writer.
      progressDialog.setCancellable(dbFileWriter);
      progressDialog.show(new Progress(Messages.translate("dialog.export.progress")));
      try {
        dbFileWriter.save(new FileOutputStream(file));
      } catch (FileNotFoundException e) {
        LOGGER.error("Export failed " + e, e);
        progressDialog.close();
        listener.onExportFailed();
        return;
      }
    } else {
      LOGGER.info("Project save cancelled");
    }
  }

  private void updateProgress(Progress progress) {
    // runLater hands each dialog update to the FX application thread, whichever thread the saver
    // reports from.
    Platform.runLater(() -> progressDialog.updateProgress(progress));
  }
}
