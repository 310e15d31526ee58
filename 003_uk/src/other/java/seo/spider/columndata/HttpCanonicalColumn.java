/*
 * Shows the first canonical URL from the HTTP Link header of a page, as a string column of width
 * 400.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * A column implementation to display HTTP Link Rel Canonical.
 */
public final class HttpCanonicalColumn extends AbstractColumnData {

    public HttpCanonicalColumn() {
        super("HTTP Canonical", Messages.translate("table.column.http_canonical"), 400);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink data) {
        return CanonicalLinks.getFirstCanonicalHttpUrl(data);
    }
}
