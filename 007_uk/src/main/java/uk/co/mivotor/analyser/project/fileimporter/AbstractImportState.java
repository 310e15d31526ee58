/*
 * Base for the file-import state machine. Each state carries a name and the shared
 * ImporterContext, and moves to another state by asking the context to change state. Entering and
 * exiting a state do nothing by default. Every event handler here only logs a warning with the
 * state's name, so an event sent to a state that does not override it is ignored.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractImportState implements ImporterState {
  private static final Logger LOG = LogManager.getLogger(AbstractImportState.class);

  private final String stateName;
  /**
   * Shared by every state of one import, so a new state built from it sees the same file list,
   * project and user agent.
   */
  protected final ImporterContext context;

  protected AbstractImportState(final String stateName, final ImporterContext context) {
    this.stateName = stateName;
    this.context = context;
  }

  @Override
  public final String getName() {
    return stateName;
  }

  /**
   * Delegates to the context, which holds the current state; this object does nothing further once
   * the call returns.
   */
  public final void transitionTo(final AbstractImportState state) {
    context.changeState(state);
  }

  @Override
  public void enter() {
    // By default do nothing.
  }

  @Override
  public void exit() {
    // By default do nothing.
  }

  @Override
  public void importFiles(final List<File> files) {
    LOG.warn(() -> "Invalid event: importFiles in state: " + stateName);
  }

  @Override
  public void finish() {
    LOG.warn(() -> "Invalid event: discoverFileInfo in state: " + stateName);
  }

  @Override
  public void showDialog(final String siteUrl, final DialogButton button) {
    LOG.warn(() -> "Invalid event: userSetProtocolAndDomain() in state: " + stateName);
  }

  @Override
  public void userSetSiteProtocol(
      final uk.co.mivotor.analyser.g.Protocol protocol, final DialogButton button) {
    LOG.warn(() -> "Invalid event: userSetProtocol() in state: " + stateName);
  }

  @Override
  public void showDialog(final UserFormatData format, final DialogButton button) {
    LOG.warn(() -> "Invalid event: setFormat() in state " + stateName);
  }

  @Override
  public void onDialogButton(final DialogButton button) {
    LOG.warn(() -> "Invalid event: userSelectedDialogButton() in state: " + stateName);
  }

  @Override
  public void cancel() {
    LOG.warn(() -> "Invalid event: userClosedErrorReport() in state: " + stateName);
  }
}
