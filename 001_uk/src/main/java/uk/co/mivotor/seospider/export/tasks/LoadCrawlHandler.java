/*
 * FileImportValidator gets the workspace and the storage of the CRAWL session; CallbackTask gets
 * the same workspace, the app's progress and a reference to crawlApp.showWindow for the task to
 * call; getName returns LoadCrawlHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.CallbackTask;
import uk.co.mivotor.seospider.cli.validation.FileImportValidator;

public final class LoadCrawlHandler extends TaskHandler {
	public LoadCrawlHandler(final CrawlApp crawlApp) {
		super(new FileImportValidator(crawlApp.getUserInterface().getBootstrapConfig().workspace(),
				crawlApp.getResults().getSession(DiffType.CRAWL).getStorage()),
				new CallbackTask(crawlApp.getUserInterface().getBootstrapConfig().workspace(), crawlApp.getProgress(), crawlApp::showWindow));
	}

	@Override
	public final String getName() {
		return "LoadCrawlHandler";
	}
}
