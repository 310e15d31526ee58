/*
 * The validator gets the session's project path and live storage mode, while MoveCrawlTask gets
 * only the session's project; getName returns MoveCrawlHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.cli.action.MoveCrawlTask;
import uk.co.mivotor.seospider.cli.validation.MoveCrawlValidator;

public final class MoveCrawlHandler extends TaskHandler {
	public MoveCrawlHandler(final CrawlSession crawlSession) {
		super(new MoveCrawlValidator(crawlSession.getProjectPath(), crawlSession.getCrawlConfig().getLiveStorageConfig().getStorageMode()),
				new MoveCrawlTask(crawlSession.getProject()));
	}

	@Override
	public final String getName() {
		return "MoveCrawlHandler";
	}
}
