package uk.co.mivotor.seospider.cli.action;

import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.cli.SpiderContext;

/**
 * Task to initiate a crawl of a list of URLs that are already in memory
 * (as opposed to in a file).
 */
public final class UrlListCrawlTask extends BaseCrawlTask {

  /**
   * Must hold at least one item when no version is set, as taskLabel reads the first URL.
   */
  private final List<UrlListItem> urls;

  /**
   * creates a UrlListCrawlTask
   *
   * @param context the spider context
   * @param urls        the list of urls to crawl
   */
  public UrlListCrawlTask(final SpiderContext context, final List<UrlListItem> urls) {
    super(context);
    this.urls = urls;
  }

  @Override
  protected final void runTask(final List<String> versionArguments) {
    spider.start(new SpiderStartData(SpiderMode.SPIDER,
      uiState.getConfigOverride(),
      uiState.getResultsStore(),
      urls
    ));
  }

  @Override
  protected final String taskLabel(final List<String> versionArguments) {
    // Falls back to the first URL as label; an empty list throws here.
    return context.getVersion().isEmpty()
      ? urls.get(0).getOrigUrl()
      : context.getVersion();
  }
}
