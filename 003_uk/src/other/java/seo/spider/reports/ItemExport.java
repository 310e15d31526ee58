/*
 * A report context for exporting one crawled row; it holds that row alongside the results, diff
 * mode, save target and visitor that are passed to the base.
 */
package seo.spider.reports;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

/** export of a single crawled row */
public final class ItemExport
extends ReportContext {
	private PageRecord item;

	// ****************************************
	public ItemExport(final AbstractLink row, final CrawlSessionResults results, final DiffType mode, final SaveLocationData saveTarget, final ReportVisitor filter) {
		super(results, mode, saveTarget, filter);
		// Set only here, so getItem returns the row given to the constructor.
		this.item = row;
	}

	// ****************************************
	public final PageRecord getItem() {
		return this.item;
	}
}
