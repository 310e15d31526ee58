/*
 * Unlike CrawlListHandler, which uses ListFileCrawlTask, this pairs a NoOpValidator with a
 * ListFileCrawlCommand built from the app; getName returns CrawlSitemapListHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.ListFileCrawlCommand;
import uk.co.mivotor.seospider.cli.validation.NoOpValidator;

public final class CrawlSitemapListHandler extends TaskHandler {
	public CrawlSitemapListHandler(final CrawlApp crawlApp) {
		super(new NoOpValidator(),
				new ListFileCrawlCommand(crawlApp));
	}

	@Override
	public final String getName() {
		return "CrawlSitemapListHandler";
	}
}
