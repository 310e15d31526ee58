/*
 * Builds a cookie summary from the pages in one filtered list. Each cookie on each page is reduced
 * to a key of name, domain, path, formatted expiry and the two flag values as text. Cookies with
 * equal keys share one counter, which keeps the URL of the first page where that key was seen.
 * After all pages have been read, the heading row is written, followed by one row per distinct key
 * in the sorted order of the map.
 */
package seo.spider.g;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.id1226632114;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.utils.t.id247932021;

final class CookiesSummaryReport extends id1491090013<id990626564> {

    /**
     * Secure and HttpOnly are literal text, while the other headings come from message keys; the
     * order must match rowData below.
     */
    private static final List<String> COLUMN_HEADINGS = List.of(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.name"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.domain"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.path"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.expirationtime"),
            "Secure",
            "HttpOnly",
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("occurrences"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("cookies.details.column.sample_url")
    );

    /**
     * A TreeMap, so the output rows are sorted by the key type's natural ordering, which that type
     * must provide for put to succeed.
     */
    private final Map<id1152718549, id695894389> cookies = new TreeMap<>();

    CookiesSummaryReport(final id990626564 report) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.report.cookies.summary"), report);
    }

    @Override
    protected final void id1986286646(final SegmentInfo segmentInfo, final id247932021 out) {
        for (final Object row : id185793919_2.id1986286646(id1226632114.id1986286646_3)) {
            final id911857524 page = (id911857524) row;
            page.id823666721().id1986286646().forEach(cookie -> {
                final String sampleUrl = page.id1193039905();
                // A null domain or path becomes an empty string, and the two booleans become
                // "true"/"false", so equal cookies from different pages produce equal keys.
                final id1152718549 key = new id1152718549(cookie.id1986286646(),
                        Objects.requireNonNullElse(cookie.id406866189(), ""),
                        Objects.requireNonNullElse(cookie.id(), ""),
                        uk.co.mivotor.seospider.h.id1986286646.id1986286646(cookie.id234677204()),
                        Boolean.toString(cookie.id1434253325()),
                        Boolean.toString(cookie.id247932021()));
                // The sample URL is taken only when the key is first seen. For example, a cookie
                // on pages P1 then P2 gives one row with count 2 and sample P1.
                final id695894389 cookieInfo = cookies.compute(key, (k, v) ->
                        v == null ? new id695894389(sampleUrl) : v);
                cookieInfo.id1986286646++;
            });
            // Runs once per page after its cookies are tallied, before any row is written.
            id185793919(out);
        }

        out.id1986286646(COLUMN_HEADINGS);
        for (final Map.Entry<id1152718549, id695894389> e : cookies.entrySet()) {
            final id1152718549 key = e.getKey();
            final id695894389 cookieInfo = e.getValue();
            // Six key fields, then the count and sample URL, in the same order as COLUMN_HEADINGS.
            final List<Object> rowData = List.of(
                    key.id142006137,
                    key.id185793919,
                    key.id406866189,
                    key.id,
                    key.id234677204,
                    key.id1434253325,
                    cookieInfo.id1986286646,
                    cookieInfo.id142006137
            );
            out.id142006137(rowData);
        }
    }
}
