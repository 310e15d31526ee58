/*
 * Base for summary statistics whose count is computed for a segment index read from a swappable
 * supplier, so the owner can point every stat at the index the user selected.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.IntSupplier;

import seo.spider.results.CrawlSessionResults;

/** OverviewStats fetch their own values at the index the user selects to tell them to display */
public abstract class AbstractOverviewStat extends OverviewRow {
	protected final CrawlSessionResults results;
	/**
	 * Until a supplier is set, the index is the results' segment count.
	 */
	private IntSupplier valueSupplier = this::getResultsCount;
	protected AbstractOverviewStat(String label, String devName, CrawlSessionResults results) {
		super(label, devName);
		this.results = results;
	}
	public abstract Integer computeValue(int segment);
	@Override
	public final Integer getCount() {
		return computeValue(getValue());
	}
	final void setValueSupplier(IntSupplier valueSupplier) {
		this.valueSupplier = valueSupplier;
	}
	protected final int getValue() {
		return valueSupplier.getAsInt();
	}
	private int getResultsCount() {
		return results.getSegmentCount();
	}
}
