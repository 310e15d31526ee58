/*
 * One-shot task that resets duplicate-content analysis. It logs a message, clears the cache of the
 * duplicate tracker element, then clears the duplicate store of the crawl-mode data source.
 */
package seo.spider.seoelements;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults2;
import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

public class DuplicateContentClearTask extends OneShotProgressableTask {
	private static final Logger LOG = LogManager.getLogger(DuplicateContentClearTask.class);
	private final CrawlContext owner;

	DuplicateContentClearTask(CrawlContext owner) {
		this.owner = owner;
	}

	@Override
	protected final void performOnce() {
		LOG.info("Clearing");
		this.owner.getElement(CrawlContext.DUPLICATE_TRACKER).clearCache();
		CrawlResults2 results = this.owner.results.getCrawlMode();
		results.getDataSource().getDuplicateStore().clear();
	}

	@Override
	public final String getName() {
		// The name returned is the crawl-analysis identifier, not the class name.
		return "DuplicateContentCrawlAnalysisClearTask";
	}
}
