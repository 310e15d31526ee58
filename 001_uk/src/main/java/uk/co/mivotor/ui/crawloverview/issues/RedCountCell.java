/*
 * Count cell that supplies the red style id through signedId and leaves the rest of its behaviour,
 * including click handling, to CountCell.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import java.util.function.BiConsumer;

import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.dispatch.FilterSummary;

public final class RedCountCell
	extends CountCell {

	public RedCountCell(CrawlDiffType diffSide, BiConsumer<CrawlDiffType, FilterSummary> clickHandler) {
		super(diffSide, clickHandler);
	}

	@Override
	final String signedId() {
		return "overview-table-cell-red";
	}
}
