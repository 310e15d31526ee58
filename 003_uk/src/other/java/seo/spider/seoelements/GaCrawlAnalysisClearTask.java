/*
 * One-shot task that clears the cache of the GA tracker element held by its owning context and
 * does nothing else.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class GaCrawlAnalysisClearTask extends OneShotProgressableTask {
	private GaContext owner;

	GaCrawlAnalysisClearTask(GaContext owner) {
		this.owner = owner;
	}

	@Override
	protected final void performOnce() {
		this.owner.getElement(GaContext.GA_TRACKER).clearCache();
	}

	@Override
	public final String getName() {
		return "GaCrawlAnalysisClearTask";
	}
}
