/*
 * Runs the working phase of a crawl diff. It builds a generator when constructed and starts it in
 * onStart. It then turns the generator's listener callbacks into calls on the diff task controller
 * and the crawl controller. A cancel command passes the generator on to a cancelling state, a
 * failure is reported before the state finishes, success calls diffsGenerated, and progress is
 * forwarded to the crawl controller.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.ResultsManager;
import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.DiffGenTask;
import seo.spider.spider.SpiderContext;

import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.utils.Progress;

public class DiffGenActiveState extends DiffGenState {

  private static final Logger log = LogManager.getLogger(DiffGenActiveState.class);

  private final DiffGenerator generator;

  public DiffGenActiveState(final DiffGenTask controller, final SpiderContext context, final Path outputPath, final CrawlDiffProjectKeys projectKeys) {
    super(controller, context, "DiffGenActiveState");
    final ResultsManager results = context.getResults();
    // A DiffProjectStore is chosen when the project keys report a diff directory. Otherwise a
    // DiffGenCrawlState is used, and its generateDiffs step does nothing.
    this.generator =
        projectKeys.hasDiffDir()
            ? new DiffProjectStore(projectKeys, results, outputPath, controller)
            : new DiffGenCrawlState(projectKeys, results, outputPath, controller);
  }

  @Override
  public final void onStart() {
    generator.startDiff();
  }

  @Override
  public final void onCommand(final CancellationReason command) {
    if (generator != null) {
      // The cancel is not done here. The cancelling state gets the same generator and reason, and
      // its onStart asks the generator to cancel.
      controller.changeState(new DiffGenCancellingState(controller, context, generator, command));
    } else {
      context.getCrawlController().stopCrawl();
      controller.stateFinished();
    }
  }

  @Override
  public void onCancelled() {
    // A cancel reported by the generator goes through handleCommand as USER_CANCELLED. That either
    // stops the crawl or reports a failure, depending on the reason, and then finishes the state.
    this.handleCommand(CancellationReason.USER_CANCELLED);
  }

  @Override
  public final void onFailed(final CrawlErrorMessage errorMessage) {
    log.warn(() -> "Crawl diff generation failed " + errorMessage);
    // The failure goes to the crawl controller before the state finishes, so it is recorded while
    // this state is still current.
    context.getCrawlController().reportFailure(errorMessage);
    controller.stateFinished();
  }

  @Override
  public void onSuccess() {
    controller.diffsGenerated();
  }

  @Override
  public void onProgress(final Progress controlState) {
    {
      context.getCrawlController().updateProgress(controlState);
    }
  }

}
