/*
 * Defines a non-numeric HTML H1 column that shows the content of the first h1 heading in a link's
 * primary data. Both value paths share extractH1.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column for the first HTML h1 heading of a link
 *
 */
public final class HtmlH1Column extends BaseColumn {
    private static FieldId label = new FieldId("HTML H1");
    private static String columnKey = Messages.translate("table.column.html_h1");

    public HtmlH1Column() {
        super(label, columnKey);
    }

    /**
     * Returns an empty string when the primary record has no h1 headings. Later headings are
     * ignored, so a page with three h1s shows only the first.
     */
    private static String extractH1(AbstractLink link) {
        String s = "";
        List<Heading> tab;
        if (!(tab = link.getPrimary().getH1s()).isEmpty()) {
            s = tab.getFirst().getContent();
        }
        return s;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 114;
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return extractH1(link);
    }

    @Override
    public final Object computeValue(Object o) {
        return extractH1((AbstractLink) o);
    }
}
