/*
 * Reports a long operation by logging each step and showing it in a progress dialog owned by the
 * given window. start creates and shows the dialog, update passes each step to it, and complete
 * closes it. Because the dialog only exists after start, start must be called first.
 */
package uk.co.mivotor.ui.javafx;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.api.responsecodes.ProgressListener;
import uk.co.mivotor.utils.W.d.i.ProgressDialog;
import uk.co.mivotor.utils.utils.Progress;

public class ProgressReporter implements ProgressListener {

  private static final Logger log = LogManager.getLogger(ProgressReporter.class);

  private final Window window;
  private ProgressDialog dialog;

  public ProgressReporter(Window window) {
    this.window = window;
  }

  @Override
  public final void start(String title) {
    log.info("operationStarted " + title);
    this.dialog = new ProgressDialog(window, title);
    dialog.show(new Progress(""));
  }

  @Override
  public final void update(Progress progress) {
    log.info("operationProgressUpdate" + progress);
    dialog.updateProgress(progress);
  }

  @Override
  public void complete() {
    log.info("operationCompleted");
    dialog.close();
  }
}
