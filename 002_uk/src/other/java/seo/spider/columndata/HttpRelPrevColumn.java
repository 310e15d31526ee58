/*
 * Shows the Nth HTTP rel="prev" link URL of a resource. N is one-based in the header and
 * translated title and is stored zero-based for the list lookup. A resource with fewer links gets
 * an empty string.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.RelPrevHttpLink;
import uk.co.mivotor.seospider.data.AbstractLink;

public class HttpRelPrevColumn extends AbstractColumnData {

    private final int pageIndex;

    public HttpRelPrevColumn(int index, boolean defaultSelected) {
        super("HTTP rel=\"prev\" " + index,
                uk.co.mivotor.seospider.i18n.Messages.translate("table.column.rel_prev_http", index),
                uk.co.mivotor.seospider.i18n.Messages.translate("table.column.rel_prev_http.base"),
                500,
                defaultSelected);
        // Index 1 reads list element 0; an index below 1 makes pageIndex negative and list.get
        // throws.
        this.pageIndex = index - 1;
    }

    public HttpRelPrevColumn(int index) {
        // The one-argument form makes the column selected by default.
        this(index, true);
    }

    public static String headerName(int index) {
        // Builds the same text the constructor passes as header, so headerName(2) returns HTTP
        // rel="prev" 2 and can be used to find that column.
        return "HTTP rel=\"prev\" " + index;
    }

    @Override
    public final Class<?> getType() {
        return String.class;
    }

    @Override
    protected final Object getValue(AbstractLink input) {

        String url = "";
        List<RelPrevHttpLink> prevLinks = input.id1885630128();
        // An index past the end of the list leaves "" rather than null, so the cell shows empty.
        if (pageIndex < prevLinks.size()) {
            url = prevLinks.get(pageIndex).id499292051();
        }

        return url;
    }

}
