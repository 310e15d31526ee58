/*
 * One-shot task that clears the caches of two pagination tracker elements held by its owning
 * context, first the page tracker and then the sequence tracker.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class PaginationCrawlAnalysisClearTask extends OneShotProgressableTask {
	private PaginationContext owner;

	PaginationCrawlAnalysisClearTask(PaginationContext owner) {
		this.owner = owner;
	}

	@Override
	protected final void performOnce() {
		this.owner.getElement(PaginationContext.PAGE_TRACKER).clearCache();
		this.owner.getElement(PaginationContext.SEQUENCE_TRACKER).clearCache();
	}

	@Override
	public final String getName() {
		return "PaginationCrawlAnalysisClearTask";
	}
}
