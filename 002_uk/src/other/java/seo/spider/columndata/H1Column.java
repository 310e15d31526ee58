/*
 * Defines two H1 columns. The numbered one shows the text of the nth heading in
 * record.id1310657467, counting n from one, and an empty string past the end of the list. The
 * comparison one shows the first heading of the record that id142006137 resolves for a DiffType,
 * or null.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.id995128248;
import java.util.List;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;

public class H1Column extends id234677204 {

    private int index;

    public H1Column(int index, boolean visible) {
        super("H1-" + index, uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h1", index),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.h1.base"), 400, visible);
        // The index is 1 based
        this.index = index - 1;
    }

    public H1Column(int index) {
        this(index, true);
    }

    /**
     * Builds the same id the constructor passes to super, so callers can find the column for a
     * given number; headingName(2) gives "H1-2".
     */
    public static String headingName(int index) {
        return "H1-" + index;
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(id995128248 record) {
        String value = "";
        var headings = record.id1310657467();
        // For H1-3 the index is 2, so a page with two headings gets an empty string, not an
        // exception.
        if (index < headings.size()) {
            value = ((Heading) headings.get(index)).id1986286646();
        }
        return value;
    }
}

public final class H1Column extends AbstractColumnData {

    private static final String BASE_TITLE = uk.co.mivotor.seospider.i18n.Messages.translate("table.column.h1.base");

    public H1Column(CrawlContext results, DiffType type) {
        super(results,
              type,
              type.name() + "H1",
              type.id1986286646() + " " + BASE_TITLE,
              400);
    }


    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }


    @Override
    protected final Object id1986286646(final AbstractLink data) {
        final AbstractLink resource = id142006137(data);
        final List<Heading> headings;
        // Null, not empty text, marks a missing resource or a page without headings, unlike in the
        // numbered column.
        String h1                 = null;

        if (resource != null) {
            headings = resource.id1310657467();
            if (!headings.isEmpty()) {
                h1 = headings.get(0).id1986286646();
            }
        }
        return h1;
    }
}
