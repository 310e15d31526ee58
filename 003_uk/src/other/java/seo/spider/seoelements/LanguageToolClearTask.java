/*
 * One-shot task that resets language-check results for the crawl mode. In order, it clears stored
 * errors, empties the primary and secondary tracker caches, resets spider statistics and clears
 * the hyperlink store.
 */
package seo.spider.seoelements;

import seo.spider.results.CrawlResults2;
import uk.co.mivotor.seospider.languagetool.ErrorCollectionStorage;
import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

public final class LanguageToolClearTask extends OneShotProgressableTask {
	private final CrawlContext owner;

	public LanguageToolClearTask(CrawlContext owner) {
		this.owner = owner;
	}

	@Override
	protected final void performOnce() {
		CrawlResults2 crawlMode = this.owner.results.getCrawlMode();
		ErrorCollectionStorage.clearErrors(crawlMode);
		this.owner.getElement(CrawlContext.TRACKER_PRIMARY).clearCache();
		this.owner.getElement(CrawlContext.TRACKER_SECONDARY).clearCache();
		this.owner.results.getCrawlMode().getSpiderStats().reset();
		this.owner.results.getCrawlMode().getHyperlinkStore().clear();
	}

	@Override
	public final String getName() {
		return "LanguageToolClearTask";
	}
}
