package uk.co.mivotor.seospider.cli.action;

import uk.co.mivotor.seospider.cli.AbstractCrawlListener;
import uk.co.mivotor.seospider.cli.SpiderContext;

/**
 * A CrawlListener that ends the session on abort and does nothing when a crawl finishes.
 */
final class NoOpCrawlListener extends AbstractCrawlListener {

  /**
   * Used for comparisons, where finishing a crawl needs no handling but an abort must still end
   * the session.
   */
  public NoOpCrawlListener(final SpiderContext context) {
    super(context);
  }

  @Override
  public final void onClearCrawlComplete() {
    reporter.hideWindow();
  }

  @Override
  public final void onCliSpiderComplete() {
  }
}
