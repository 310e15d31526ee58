/*
 * As in the move and project-rename handlers, the validator gets the session's project path and
 * live storage mode, and RenameCrawlCommand gets the session's project; getName returns
 * RenameCrawlHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.cli.action.RenameCrawlCommand;
import uk.co.mivotor.seospider.cli.validation.RenameCrawlValidator;

public final class RenameCrawlHandler extends TaskHandler {
	public RenameCrawlHandler(final CrawlSession crawlSession) {
		super(new RenameCrawlValidator(crawlSession.getProjectPath(), crawlSession.getCrawlConfig().getLiveStorageConfig().getStorageMode()),
				new RenameCrawlCommand(crawlSession.getProject()));
	}

	@Override
	public final String getName() {
		return "RenameCrawlHandler";
	}
}
