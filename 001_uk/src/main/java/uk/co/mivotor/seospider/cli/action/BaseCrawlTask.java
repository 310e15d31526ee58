package uk.co.mivotor.seospider.cli.action;

import java.util.List;

import seo.spider.results.DiffType;
import seo.spider.spider.SpiderService;

import uk.co.mivotor.seospider.cli.CrawlEndListener;
import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.utils.startup2.ConfigException;

/**
 * base class for crawl tasks
 */
public abstract class BaseCrawlTask implements Task2 {
  /**
   * Taken from the context's progress at construction, before execute replaces the progress
   * listener.
   */
  final SpiderService spider;
  final SpiderContext context;
  final seo.spider.ui.SpiderContext uiState;

  /**
   * creates a BaseCrawlTask
   *
   * @param context the spider context
   */
  BaseCrawlTask(final SpiderContext context) {
    this.context = context;
    this.spider = context.getProgress();
    this.uiState = context.getUserInterface();
  }

  /**
   * Order matters: results are flushed and the crawl-end listener set before the crawl starts, and
   * the crawl is stored under its project and label once it has ended.
   */
  @Override
  public final void execute(final List<String> versionArguments) throws ConfigException {
    // Flush the stores of the current results' tabs before the task runs.
    uiState.getResultsStore().getOverviewTabs().forEach(AbstractSeoElement::processAll);
    context.setProgress(new CrawlEndListener(context));

    runTask(versionArguments);
    // Waits for the crawl, which starts asynchronously: its storage exists once it has run.
    context.showWindow();

    var storage = context.getResults()
        .getSession(DiffType.CRAWL)
        .getStorage();
    storage.store(context.getBuildNumber(), taskLabel(versionArguments));
  }

  /**
   * Subclasses start the crawl or comparison; a ConfigException aborts before the crawl is
   * stored.
   */
  protected abstract void runTask(List<String> versionArguments) throws ConfigException;

  protected abstract String taskLabel(List<String> versionArguments);
}
