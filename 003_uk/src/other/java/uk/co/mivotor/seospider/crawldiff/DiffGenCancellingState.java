/*
 * Waits for a diff generator to wind down after a cancel. onStart asks the generator to cancel
 * with the stored reason. Whatever outcome the generator then reports (cancelled, failed or
 * succeeded) is handled the same way, through handleCommand with that original reason. Further
 * cancel commands and progress updates are dropped.
 */
package uk.co.mivotor.seospider.crawldiff;

import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.DiffGenTask;
import seo.spider.spider.SpiderContext;

import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.utils.Progress;

public final class DiffGenCancellingState extends DiffGenState {

  private final DiffGenerator generator;
  private final CancellationReason command;

  public DiffGenCancellingState(final DiffGenTask controller, final SpiderContext context, final DiffGenerator generator, final CancellationReason command) {
    super(controller, context, "DiffGenCancellingState");
    this.generator = generator;
    this.command = command;
  }

  @Override
  public final void onStart() {
    generator.cancelDiff(command);
  }

  @Override
  public final void onCommand(final CancellationReason command) {
    // Ignore
  }

  @Override
  public final void onCancelled() {
    this.handleCommand(command);
  }

  @Override
  public final void onFailed(final CrawlErrorMessage errorMessage) {
    this.handleCommand(command);
  }

  @Override
  public final void onSuccess() {
    // Even a success that arrives after the cancel request ends with the cancel reason, so
    // diffsGenerated is never called from this state.
    this.handleCommand(command);
  }

  @Override
  public final void onProgress(final Progress controlState) {
    // ignore progress messages while cancelling
  }

}
