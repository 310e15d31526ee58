/*
 * As in RenameCrawlHandler, the validator gets the session's project path and live storage mode,
 * but the command is RenameProjectCommand, given the session's project; getName returns
 * RenameProjectHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.cli.action.RenameProjectCommand;
import uk.co.mivotor.seospider.cli.validation.RenameProjectValidator;

public final class RenameProjectHandler extends TaskHandler {
	public RenameProjectHandler(final CrawlSession crawlSession) {
		super(new RenameProjectValidator(crawlSession.getProjectPath(), crawlSession.getCrawlConfig().getLiveStorageConfig().getStorageMode()),
				new RenameProjectCommand(crawlSession.getProject()));
	}

	@Override
	public final String getName() {
		return "RenameProjectHandler";
	}
}
