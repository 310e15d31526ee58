/*
 * Pairs a new NoOpValidator with a SitemapCrawlCommand built from the app, and overrides only
 * getName, which returns CrawlSitemapUrlHandler.
 */
package uk.co.mivotor.seospider.export.tasks;

import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.action.SitemapCrawlCommand;
import uk.co.mivotor.seospider.cli.validation.NoOpValidator;

public final class CrawlSitemapUrlHandler extends TaskHandler {
	public CrawlSitemapUrlHandler(final CrawlApp crawlApp) {
		super(new NoOpValidator(),
				new SitemapCrawlCommand(crawlApp));
	}

	@Override
	public final String getName() {
		return "CrawlSitemapUrlHandler";
	}
}
