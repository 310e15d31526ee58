package seo.spider.reports;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

/** export of a single crawled row */
public final class ItemExport
extends BaseReport {
	/**
	 * Set from an AbstractCacheableData, so that row must be a LinkRecord.
	 */
	private LinkRecord item;

	// ****************************************
	public ItemExport(final AbstractCacheableData row, final ResultsManager results, final CrawlStorageType mode, final SaveLocationData saveTarget, final CrawlSettings filter) {
		super(results, mode, saveTarget, filter);
		this.item = row;
	}

	// ****************************************
	public final LinkRecord getItem() {
		return this.item;
	}
}
