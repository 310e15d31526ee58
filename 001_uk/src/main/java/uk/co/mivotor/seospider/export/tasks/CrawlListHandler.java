/*
 * Pairs a fresh NoOpValidator with a ListFileCrawlTask over the given app; it overrides only
 * getName, which returns CrawlListHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.ListFileCrawlTask;
import uk.co.mivotor.seospider.cli.validation.NoOpValidator;

public final class CrawlListHandler extends TaskHandler {
	public CrawlListHandler(final CrawlApp crawlApp) {
		super(new NoOpValidator(),
				new ListFileCrawlTask(crawlApp));
	}

	@Override
	public final String getName() {
		return "CrawlListHandler";
	}
}
