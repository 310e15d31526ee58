/*
 * Supplies its indexed list parent with the URLs of every link LinkExtractor finds for a URL, in
 * the order they are extracted.
 */
package seo.spider.columndata;

import java.util.List;
import java.util.stream.Collectors;

public final class StructuredListColumn extends IndexedListColumn {

    public StructuredListColumn(int index, boolean numbered) {
        super(index, true);
    }

    @Override
    protected final List<String> getValues(UrlData urlData) {
        return LinkExtractor.extract(urlData).stream().map(LinkData::getUrl).collect(Collectors.toList());
    }
}
