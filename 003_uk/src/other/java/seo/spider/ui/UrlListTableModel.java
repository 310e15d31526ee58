package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.InternalSeoElement;
import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;

/**
 * Table of the original list URLs, followed by the columns of their crawled records.
 */
public class UrlListTableModel implements ColumnSettingsAccess {

    private final ScopedUrlList scopedUrls;

    private final List<String> columnNames;

    private final List<UrlListItem> urls;

    private final List<AbstractCacheableData> crawledItems;

    public UrlListTableModel(final ResultsManager results, final List<UrlListItem> parseResult) {
        scopedUrls = results.getScopedUrls(results.getConfigVersion(), RowSink.CURRENT, InternalSeoElement.all);
        urls = parseResult;
        final Map<String, AbstractCacheableData> dataMap = results.getStore(CrawlStorageType.CRAWL).getRecords().asMap();
        crawledItems = urls.stream()
                .map(item -> dataMap.get(item.getEncodedUrl()))
                .toList();
        final List<String> colNames = new ArrayList<>();
        colNames.add("Original Url");
        scopedUrls.getColumnData().stream()
                .map(AbstractColumnData::getExportName2)
                .forEach(colNames::add);
        columnNames = colNames;
        assert urls.size() == crawledItems.size() : "Original URLs out of sync with crawled URLs";
    }

    @Override
    public final int getRowCount() {
        return crawledItems.size();
    }

    @Override
    public final int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public final String getColumnName(final int column) {
        return columnNames.get(column);
    }

    @Override
    public final Object getValueAt(final int rowIndex, final int columnIndex) {
        final Object value;
        if (columnIndex == 0) {
            // Comes from the original list item, not from the crawled URL record
            value = urls.get(rowIndex).getOrigUrl();
        } else {
            value = scopedUrls.getValueFor(crawledItems.get(rowIndex), columnIndex - 1);
        }
        return value;
    }
}
