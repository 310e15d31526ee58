/*
 * Column counting the items in a URL's raw structured data; a URL with no structured data shows 0
 * rather than an empty cell.
 */
package seo.spider.columndata;

import java.util.Optional;

public final class GoogleUniqueFeaturesColumn extends SpiderColumn {
    public GoogleUniqueFeaturesColumn() {
        super("Google Unique Features", Messages.getString("table.column.structured_data.google_unique_features"), 120);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(CrawlUrl url) {
        Optional<RawStructuredData> optionalRsd = url.getRawStructuredData();
        return optionalRsd.isPresent()
            ? optionalRsd.get().getItems().size()
            : 0;
    }
}
