/*
 * Takes a crawl session rather than the app: the validator gets the whole session, while
 * DeleteCrawlCommand gets only its project; getName returns DeleteCrawlHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.cli.action.DeleteCrawlCommand;
import uk.co.mivotor.seospider.cli.validation.DeleteCrawlValidator;

public final class DeleteCrawlHandler extends TaskHandler {
	public DeleteCrawlHandler(final CrawlSession crawlSession) {
		super(new DeleteCrawlValidator(crawlSession),
				new DeleteCrawlCommand(crawlSession.getProject()));
	}

	@Override
	public final String getName() {
		return "DeleteCrawlHandler";
	}
}
