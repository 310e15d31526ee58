/*
 * Base class for the states of a diff generation task. Each state holds the task controller and
 * the spider context. By default every callback, onCommand included, only logs an
 * unexpected-message warning that names the state, so subclasses override just the events they
 * expect. handleCommand is the shared ending: it stops the crawl for a user cancel, otherwise
 * reports a failure built from the reason's message key, and in both cases finishes the state.
 */
package uk.co.mivotor.seospider.crawldiff;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.DiffGenTask;
import seo.spider.spider.SpiderContext;

import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.utils.Progress;

public abstract class DiffGenState implements DiffGenListener {

  private static final Logger log = LogManager.getLogger(DiffGenState.class);

  DiffGenTask controller;
  SpiderContext context;
  private final String stateName;

  protected DiffGenState(final DiffGenTask controller, final SpiderContext context, final String stateName) {
    this.controller = controller;
    this.context = context;
    this.stateName = stateName;
  }

  public final String getStateName() {
    return stateName;
  }

  /**
   * Does nothing by default. The active state uses it to start the generator, and the cancelling
   * state uses it to request the cancel.
   */
  public void onStart() {}

  public void onCommand(final CancellationReason command) {
    log.warn(() -> unexpectedMessage("cancel") + " " + command);
  }

  @Override
  public void onSuccess() {
    log.warn(() -> unexpectedMessage("genSuccess"));
  }

  @Override
  public void onFailed(final CrawlErrorMessage errorMessage) {
    log.warn(() -> unexpectedMessage("genFailed"));
  }

  @Override
  public void onCancelled() {
    log.warn(() -> unexpectedMessage("genCancelled"));
  }

  @Override
  public void onProgress(final Progress controlState) {
    {
      log.warn(() -> unexpectedMessage("generateCrawlDiffProgressUpdate"));
    }
  }

  final void handleCommand(final CancellationReason command) {
    if (command.isUserCancelled()) {
      context.getCrawlController().stopCrawl();
    } else {
      final CrawlErrorMessage error = new CrawlErrorMessage(command.getMessageKey());
      context.getCrawlController().reportFailure(error);
    }
    // This runs on both branches, so the task leaves this state whichever way the command is
    // handled.
    controller.stateFinished();
  }

  private String unexpectedMessage(final String messageName) {
    // For example, messageName "cancel" in the active state gives UNEXPECTED_MESSAGE: 'cancel' in
    // state 'DiffGenActiveState'.
    return String.format("UNEXPECTED_MESSAGE: '%s' in state '%s'", messageName, stateName);
  }
}
