/*
 * Presents a list of URL items as a table for a ChartItemSource consumer. Each row pairs an item's
 * original URL with the crawled link stored under its encoded URL. Values for the remaining
 * columns come from the current side's internal "all" view, so its column indices are shifted by
 * one.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.seospider.urllist.UrlListView;

public class UrlListTableModel implements ChartItemSource {

	private final UrlListView urlTable;
	private final List<String> columnNames;
	private final List<UrlListItem> urlItems;
	private final List<AbstractLink> crawledData;

	public UrlListTableModel(CrawlSessionResults results, List<UrlListItem> urlItems) {
		this.urlTable = results.getFilterResult(results.getSegmentCount(), CrawlDiffType.CURRENT, InternalTabFilter.all);
		this.urlItems = urlItems;
		Map<String, AbstractLink> crawledUrlMap = results.getSession(DiffType.CRAWL).getUrlStore().getKnownUrls();
		// An item whose encoded URL is not among the known URLs maps to null, which keeps
		// positions aligned with urlItems.
		this.crawledData = urlItems
				.stream()
				.map(item -> item.getEncodedUrl())
				.map(crawledUrlMap::get)
				.toList();

		// first column is the original URL
		List<String> columnNames = new ArrayList<>();
		columnNames.add("Original Url");
		// all other column names are matched to the underlying data
		this.urlTable
			.getColumns()
			.stream()
			.map(FieldDefinition::getName)
			.forEach(columnNames::add);
		this.columnNames = columnNames;
		assert this.urlItems.size() == this.crawledData.size() : "Original URLs out of sync with crawled URLs";
	}

	@Override
	public int getCount() {
		// Reports the column count, not rows; getSize gives the rows.
		return this.columnNames.size();
	}

	@Override
	public String getLabel(int colId) {
		return this.columnNames.get(colId);
	}

	@Override
	public int getSize() {
		return this.crawledData.size();
	}

	@Override
	public Object getValue(int rowId, int colId) {
		Object value;
		// the first column is the URL, anything else should be pulled from the underlying data model
		if (colId == 0) {
			value = this.urlItems.get(rowId).getOrigUrl();
		} else {
			// For example, column 3 reads urlTable column 2 for the crawled link in the same row.
			value = this.urlTable.valueOf(this.crawledData.get(rowId), colId - 1);
		}
		return value;
	}
}
