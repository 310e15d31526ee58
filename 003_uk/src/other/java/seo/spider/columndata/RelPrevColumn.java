/*
 * Shows one rel=prev link per numbered column. Column n holds the decoded destination of element n
 * - 1 in the link's prev-link list, and its label is rel="prev" followed by the number.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PrevLink;
import uk.co.mivotor.seospider.i18n.Messages;

public class RelPrevColumn extends AbstractColumnData {

    private final int index;

    public RelPrevColumn(final int colNum, boolean visible) {
        super(
                getLabel(colNum),
                Messages.translate("table.column.rel_prev_html", colNum),
                Messages.translate("table.column.rel_prev_html.base"),
                500,
                visible
        );
        this.index = colNum - 1;
    }

    /**
     * Defaults to a visible column.
     */
    public RelPrevColumn(final int colNum) {
        this(colNum, true);
    }

    public static String getLabel(int index) {
        return "rel=\"prev\" " + index;
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        String value = "";
        final List<PrevLink> prevLinks = acd.getPrevLinks();
        // A link with fewer prev links gets an empty string; column 2 for a link with one prev
        // link yields "".
        if (index < prevLinks.size()) {
            value = prevLinks.get(index).getDecodedDestination();
        }
        return value;
    }
}
