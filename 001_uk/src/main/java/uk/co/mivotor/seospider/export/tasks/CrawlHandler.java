/*
 * Passes the same URL list reference to both a CrawlUrlAdder, which also gets the crawl
 * configuration, and a UrlListCrawlTask, so the two share one list instance.
 */
package uk.co.mivotor.seospider.export.tasks;

import java.util.List;

import seo.spider.io.UrlListItem;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.UrlListCrawlTask;
import uk.co.mivotor.seospider.cli.validation.CrawlUrlAdder;

public final class CrawlHandler extends TaskHandler {
	public CrawlHandler(final CrawlApp crawlApp, final List<UrlListItem> urls) {
		super(new CrawlUrlAdder(crawlApp.getSpiderConfig().getCrawlConfig(), urls),
				new UrlListCrawlTask(crawlApp, urls));
	}

	@Override
	public final String getName() {
		return "CrawlHandler";
	}
}
