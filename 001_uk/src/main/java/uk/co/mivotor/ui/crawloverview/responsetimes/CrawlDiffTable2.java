/*
 * Builds a five-column table source that compares response-time bucket counts between the current
 * and previous crawls for one segment. The constructor fills the rows once through buildRows.
 * getValue then maps each column index to a field of the row's ResponseTimeBucket.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import static seo.spider.results.DiffType.DIFF_CURRENT;
import static seo.spider.results.DiffType.DIFF_PREVIOUS;
import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.ChartItemSource;
import uk.co.mivotor.seospider.stats.SpiderStats;

/**
 * To display a table of changes to response times between the previous
 * crawl and the current crawl.
 */
public final class CrawlDiffTable2 implements ChartItemSource {

	/**
	 * The order here must match the cases in getValue, because column index 0 to 4 picks both the
	 * header and the value.
	 */
	private static final List<String> COLUMN_NAMES = List.of(
		translate("overviewpanel.responsetimes.column.time_secs"),
		translate("crawldiff.tablecolumn.current_urls"),
		translate("crawldiff.tablecolumn.previous_urls"),
		translate("crawldiff.tablecolumn.change"),
		translate("crawldiff.tablecolumn.change_percent")
	);

	/*
	 * Rows to be displayed in the table.
	 */
	private final List<ResponseTimeBucket> rows = new ArrayList<>();

	public CrawlDiffTable2(CrawlSessionResults crawlData, int segment) {
		// Without a current session the table stays empty and getSize returns 0.
		if (crawlData.getSession(DIFF_CURRENT) != null) {
			rows.addAll(buildRows(segment, crawlData));
		}
	}

	@Override
	public final int getSize() {
		return rows.size();
	}

	@Override
	public final int getCount() {
		return COLUMN_NAMES.size();
	}

	@Override
	public final String getLabel(int columnIndex) {
		return COLUMN_NAMES.get(columnIndex);
	}

	@Override
	public final Object getValue(int rowIndex, int columnIndex) {
		final ResponseTimeBucket row = rows.get(rowIndex);
		// Any column index outside 0 to 4 returns null.
		return switch (columnIndex) {
			case 0 -> row.getLabel();
			case 1 -> row.getCurrent();
			case 2 -> row.getPrevious();
			case 3 -> row.getChange();
			case 4 -> row.getChangePercent();
			default -> null;
		};
	}

	@Nonnull
	static List<ResponseTimeBucket> buildRows(int segment, CrawlSessionResults crawlData) {
		final List<ResponseTimeBucket> rows = new ArrayList<>();

		final SpiderStats current = getResultSet(crawlData, DIFF_CURRENT);
		final SpiderStats previous = getResultSet(crawlData, DIFF_PREVIOUS);
		int currentSize = getResultSet(crawlData, DIFF_CURRENT).getResponseTimes(segment).getBuckets().size();
		int previousSize = getResultSet(crawlData, DIFF_PREVIOUS).getResponseTimes(segment).getBuckets().size();

		int maxSize = Math.max(currentSize, previousSize);

		for (int row = 0; row < maxSize; row++) {
			int currentValue = 0, previousValue = 0;
			if (row < currentSize) {
				currentValue = current.getResponseTimes(segment).getBuckets().get(row);
			}
			if (row < previousSize) {
				previousValue = previous.getResponseTimes(segment).getBuckets().get(row);
			}
			// The loop index becomes the bucket index stored in the row.
			rows.add(new ResponseTimeBucket(row, currentValue, previousValue));
		}

		return rows;
	}

	/**
	 * Expects a session to exist for the given type, since it calls getStats on it directly.
	 */
	private static SpiderStats getResultSet(CrawlSessionResults crawlData, DiffType type) {
		return crawlData.getSession(type).getStats();
	}
}
