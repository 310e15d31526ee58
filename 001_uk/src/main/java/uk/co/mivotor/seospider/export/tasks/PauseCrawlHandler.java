/*
 * The validator gets the session's project and live storage mode; the crawlPaused flag goes only
 * to PauseCrawlAction along with the project, so this one handler type covers both flag values.
 */
package uk.co.mivotor.seospider.export.tasks;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.cli.action.PauseCrawlAction;
import uk.co.mivotor.seospider.cli.validation.PauseCrawlValidator;

public final class PauseCrawlHandler extends TaskHandler {
	public PauseCrawlHandler(final CrawlSession crawlSession, boolean crawlPaused) {
		super(new PauseCrawlValidator(crawlSession.getProject(), crawlSession.getCrawlConfig().getLiveStorageConfig().getStorageMode()),
				new PauseCrawlAction(crawlSession.getProject(), crawlPaused));
	}

	@Override
	public final String getName() {
		return "PauseCrawlHandler";
	}
}
