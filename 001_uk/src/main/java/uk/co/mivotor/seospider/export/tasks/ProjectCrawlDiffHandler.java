/*
 * Pairs a DatabaseModeValidator built from the app's user interface with a ProjectCrawlDiffTask
 * built from the whole app; getName returns ProjectCrawlDiffHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.ProjectCrawlDiffTask;
import uk.co.mivotor.seospider.cli.validation.DatabaseModeValidator;

public final class ProjectCrawlDiffHandler extends TaskHandler {
	public ProjectCrawlDiffHandler(CrawlApp crawlApp) {
		super(new DatabaseModeValidator(crawlApp.getUserInterface()), new ProjectCrawlDiffTask(crawlApp));
	}

	@Override
	public final String getName() {
		return "ProjectCrawlDiffHandler";
	}
}
