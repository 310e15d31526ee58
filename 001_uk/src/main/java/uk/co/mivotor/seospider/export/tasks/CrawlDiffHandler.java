/*
 * Pairs a CompareCrawlsValidator built from the app's user interface with a CrawlComparisonTask
 * built from the whole app; getName returns CrawlDiffHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.CrawlComparisonTask;
import uk.co.mivotor.seospider.cli.validation.CompareCrawlsValidator;

public final class CrawlDiffHandler extends TaskHandler {
	public CrawlDiffHandler(CrawlApp crawlApp) {
		super(new CompareCrawlsValidator(crawlApp.getUserInterface()),
				new CrawlComparisonTask(crawlApp));
	}

	@Override
	public final String getName() {
		return "CrawlDiffHandler";
	}
}
