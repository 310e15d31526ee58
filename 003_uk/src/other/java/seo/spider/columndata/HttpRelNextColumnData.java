/*
 * Shows the decoded destination of a page's Nth HTTP rel="next" link, where N is the one-based
 * number passed to the constructor, or an empty string when the page has fewer such links; N also
 * forms the canonical name, which nameFor rebuilds.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.RelNextHttpLink;
import uk.co.mivotor.seospider.i18n.Messages;

public class HttpRelNextColumnData extends AbstractColumnData {

    private final int index;

    public HttpRelNextColumnData(int relNextNumber, boolean visible) {
        super("HTTP rel=\"next\" " + relNextNumber, Messages.translate("table.column.rel_next_http", relNextNumber), Messages
                .translate("table.column.rel_next_http.base"), 500, visible);
        // One-based column number to zero-based list index.
        index = relNextNumber - 1;
    }

    public HttpRelNextColumnData(int relNextNumber) {
        // Defaults the column to visible.
        this(relNextNumber, true);
    }

    /**
     * Builds the same string as the canonical name set in the constructor, e.g. 2 gives HTTP
     * rel="next" 2, so lookups by this name find the column.
     */
    public static String nameFor(int i) {
        return "HTTP rel=\"next\" " + i;
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink p) {
        // Empty when the page has fewer HTTP rel="next" links than this column's number.
        String v = "";

        List<RelNextHttpLink> src = p.getHttpRelNextLinks();
        if (index < src.size()) {
            v = src.get(index).getDecodedDestination();
        }

        return v;
    }

}
