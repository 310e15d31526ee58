package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id615660173;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * Just displays the Meta Description as it was provided in the parse of the HTML.
 */
public final class HtmlMetaDescriptionColumn extends id406866189 {

    private static String header = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.html_metadescription");

    public HtmlMetaDescriptionColumn() {
        super("HTML MetaDescription", header, 140);
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(final id995128248 u) {
        // Reads the description from the parsed HTML as it was found.
        return id615660173.id142006137(u.id().id());
    }

}
