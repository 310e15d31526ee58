/*
 * The validator gets the workspace, the CRAWL session's storage, the spider config and
 * ResumeMode.ASK_OWNING_INSTANCE. ResumeCrawlCommand gets the app, the same workspace, the app's
 * progress and crawlApp::showWindow. The workspace is read from the bootstrap config once for each
 * of the two.
 */
package uk.co.mivotor.seospider.export.tasks;

import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.ResumeCrawlCommand;
import uk.co.mivotor.seospider.cli.validation.ResumeMode;
import uk.co.mivotor.seospider.cli.validation.ResumeCrawlValidator;

public final class ResumeCrawlHandler extends TaskHandler {
	public ResumeCrawlHandler(CrawlApp crawlApp) {
		super(new ResumeCrawlValidator(crawlApp.getUserInterface().getBootstrapConfig().workspace(),
				crawlApp.getResults().getSession(DiffType.CRAWL).getStorage(),
				crawlApp.getUserInterface().getSpiderConfig(), ResumeMode.ASK_OWNING_INSTANCE),
				new ResumeCrawlCommand(crawlApp, crawlApp.getUserInterface().getBootstrapConfig().workspace(), crawlApp.getProgress(), crawlApp::showWindow));
	}

	@Override
	public final String getName() {
		return "ResumeCrawlHandler";
	}
}
