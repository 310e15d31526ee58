/*
 * Column showing the address of one canonical link element found for a URL, chosen by the
 * one-based index the column was built with.
 */
package seo.spider.columndata;

import java.util.List;

public final class CanonicalLinkElementOriginColumn extends SpiderColumn {

    private final int index;

    public CanonicalLinkElementOriginColumn(int index) {
        super("Canonical Link Element Origin " + index,
                Messages.getString("table.column.canonical_link_element_origin", index),
                Messages.getString("table.column.canonical.base"), 400, true);
        // Stored zero-based, so column 1 reads list element 0.
        this.index = index - 1;
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(CrawlUrl url) {
        var value = "";
        var canonicals = UrlDataHelper.getCanonicalLinkElements(url);
        // An index past the list end, such as column 3 on a URL with two canonicals, leaves the
        // empty string.
        if (index < canonicals.size()) {
            value = canonicals.get(index).getLink().getAddress();
        }
        return value;
    }
}
