/*
 * The validator is built from the result handler in the app's options, and CrawlFileCommand is
 * built from the whole app; getName returns SaveCrawlHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.CrawlFileCommand;
import uk.co.mivotor.seospider.cli.validation.CrawlSpiderExportValidator;

public final class SaveCrawlHandler extends TaskHandler {
	private static String crawlFileSuffix = "crawl.seospider";

	public SaveCrawlHandler(final CrawlApp crawlApp) {
		super(new CrawlSpiderExportValidator(crawlApp.getOptions().getResultHandler()),
				new CrawlFileCommand(crawlApp));
	}

	@Override
	public final String getName() {
		return "SaveCrawlHandler";
	}
}
