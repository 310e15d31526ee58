/*
 * Writes a table with one header row and then one row for each cookie of each element found under
 * filter key id1986286646_3. An element with three cookies gives three rows, and an element with
 * none gives no rows.
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import seo.spider.config.SegmentInfo;

final class CookiesReport extends id1491090013<id990626564> {

    /**
     * Column order here must match the order in which the loop below fills each row. The first six
     * headings come from keys passed to id1986286646, and the last two are fixed text.
     */
    private static final List<String> HEADERS = List.of(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.address"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.name"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.value"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.domain"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.path"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.expirationtime"),
            "Secure",
            "HttpOnly"
    );

    CookiesReport(id990626564 spiderContext) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.bulkexport.cookies"), spiderContext);
    }

    @Override
    protected final void id1986286646(SegmentInfo segmentInfo, uk.co.mivotor.utils.t.id247932021 writer) {
        writer.id1986286646(HEADERS);
        for (uk.co.mivotor.seospider.data.id995128248 element : id185793919_2.id1986286646(seo.spider.seoelements.id1226632114.id1986286646_3)) {
            // The cast assumes that every element under this key is an id911857524; any other type
            // throws ClassCastException and stops the export.
            final uk.co.mivotor.seospider.data.id911857524 page = (uk.co.mivotor.seospider.data.id911857524) element;
            for (uk.co.mivotor.seospider.data.b.id142006137 cookie : page.id823666721().id1986286646()) {
                List<String> row = new ArrayList<>();
                row.add(page.id1193039905());
                row.add(cookie.id1986286646());
                row.add(cookie.id142006137());
                // A null domain or path becomes an empty string, so every row keeps eight cells
                // and the writer never receives null for these two columns.
                row.add(Objects.requireNonNullElse(cookie.id406866189(), ""));
                row.add(Objects.requireNonNullElse(cookie.id(), ""));
                row.add(uk.co.mivotor.seospider.h.id1986286646.id1986286646(cookie.id234677204()));
                row.add(Boolean.toString(cookie.id1434253325()));
                row.add(Boolean.toString(cookie.id247932021()));

                writer.id142006137(row);
                id185793919(writer);
            }
        }
    }
}
