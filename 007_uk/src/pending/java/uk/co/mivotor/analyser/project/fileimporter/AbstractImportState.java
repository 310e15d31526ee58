package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base import state: each event handler just logs a warning unless a subclass overrides it.
 */
public abstract class AbstractImportState implements id1459003492 {
  private static final Logger LOG = LogManager.getLogger(AbstractImportState.class);

  private final String stateName;
  protected final ImporterContext context;

  protected AbstractImportState(final String stateName, final ImporterContext context) {
    this.stateName = stateName;
    this.context = context;
  }

  @Override
  public final String e_() {
    return stateName;
  }

  /**
   * The context switches to the new state; this state object is not reused.
   */
  public final void transitionTo(final AbstractImportState state) {
    context.id1162298492(state);
  }

  /**
   * The two hooks that follow do nothing by default, unlike the event handlers, which warn.
   */
  @Override
  public void id() {
    // By default do nothing.
  }

  @Override
  public void id1088776601() {
    // By default do nothing.
  }

  @Override
  public void a_(final List<File> files) {
    LOG.warn(() -> "Invalid event: importFiles in state: " + stateName);
  }

  @Override
  public void id222405990() {
    LOG.warn(() -> "Invalid event: discoverFileInfo in state: " + stateName);
  }

  @Override
  public void id1162298492(final String siteUrl, final id1792046545 button) {
    LOG.warn(() -> "Invalid event: userSetProtocolAndDomain() in state: " + stateName);
  }

  @Override
  public void id1162298492(
      final uk.co.mivotor.analyser.g.id1302779386 protocol, final id1792046545 button) {
    LOG.warn(() -> "Invalid event: userSetProtocol() in state: " + stateName);
  }

  @Override
  public void id1162298492(final id245936864 format, final id1792046545 button) {
    LOG.warn(() -> "Invalid event: setFormat() in state " + stateName);
  }

  @Override
  public void id1162298492(final id1792046545 button) {
    LOG.warn(() -> "Invalid event: userSelectedDialogButton() in state: " + stateName);
  }

  @Override
  public void id1792046545() {
    LOG.warn(() -> "Invalid event: userClosedErrorReport() in state: " + stateName);
  }
}
