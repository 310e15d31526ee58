/*
 * Presents crawl results as a table whose first column is each original input URL and whose other
 * columns come from a column set picked from the results; every row pairs an input item with the
 * crawled row found under that item's id.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import seo.spider.io.UrlListItem;

public class CrawlResultTableModel implements id124064123 {

    private final uk.co.mivotor.seospider.J.id234677204 columns;
    private final List<String> headers;
    private final List<UrlListItem> originalUrls;
    private final List<uk.co.mivotor.seospider.data.id995128248> crawledRows;

    public CrawlResultTableModel(final seo.spider.results.id1801461608 results, final List<UrlListItem> originalUrls) {
        columns = results.id1986286646(
                results.id1310657467(),
                seo.spider.seoelements.id695894389.CURRENT,
                seo.spider.seoelements.id1226632114.id1986286646_3
        );

        this.originalUrls = originalUrls;

        final var idsToCrawledUrl = results
                .id1986286646(seo.spider.results.id.CRAWL).id2017611188().id142006137();
        // Maps one entry per input item, in input order, so row i of both lists describes the same
        // URL.
        crawledRows = originalUrls.stream()
                        .map(it -> (uk.co.mivotor.seospider.data.id995128248) idsToCrawledUrl.get(it.id142006137()))
                        .toList();

        headers = new ArrayList<>();
        headers.add("Original Url");
        columns.id().stream().map(seo.spider.columndata.id406866189::id142006137).forEach(headers::add);

        assert this.originalUrls.size() == this.crawledRows.size() : "Original URLs out of sync with crawled URLs";
    }

    @Override
    public final int id1986286646() {
        return crawledRows.size();
    }

    @Override
    public final int id142006137() {
        return headers.size();
    }

    @Override
    public final String id1986286646(final int index) {
        return headers.get(index);
    }

    @Override
    public final Object id1986286646(final int row, final int column) {
        // Column 0 is the added header, so other indexes shift down by one: with headers Original
        // Url, A, B, column 2 reads index 1 of the column set for that row.
        if (column == 0) {
            return originalUrls.get(row).id1986286646();
        }
        else {
            return columns.id1986286646(crawledRows.get(row), column - 1);
        }
    }
}
