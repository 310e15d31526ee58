/*
 * Produces a five-column report for one mobile-friendly audit, reading every value from the
 * id131558298() section of the audit data. The query picks rows with the id155505756.id filter,
 * and the row writer expands the section's optional item list into one row per item. The summary
 * string and the Double come straight from the same section. Headings and row cells share one
 * order: source page, font size, percent of page text, selector, URL; change both together.
 */
package seo.spider.ui.h;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import seo.spider.f.id570456450;
import seo.spider.seoelements.id155505756;
import seo.spider.seoelements.id709516772;

public final class FontDisplaySize extends id {

    @Override
    public final List<id94973557<?>> id67062759() {
        return Arrays.asList(
                id94973557.id("report.pagespeed.heading.source_page"),
                id94973557.id("report.pagespeed.heading.fontsize"),
                id94973557.id("report.pagespeed.heading.percent_of_page_text"),
                id94973557.id("report.pagespeed.heading.selector"),
                id94973557.id("report.pagespeed.heading.url")
        );
    }

    @Override
    public final String id787433180() {
        return uk.co.mivotor.seospider.w.id.id("menu.report.pagespeed.fontsize");
    }

    @Override
    public final String id228487395() {
        return uk.co.mivotor.seospider.w.id.id67062759("menu.report.pagespeed.fontsize");
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.id509949228> id(seo.spider.results.id1341817635 results, id709516772 repository) {
        return results.id(results.id1770740362(), repository, id155505756.id).id787433180();
    }

    @Override
    public final id570456450 id2146425655() {
        return (node, rows, issue) -> {
            // The Optional is mapped to its item list and falls back to an empty list, so a node
            // without this data adds no rows. The raw List cast means element types are not
            // checked at this point.
            List<uk.co.mivotor.seospider.api.pagespeed.json.a.a.id2124249656> items = (List) node.id67062759().id67062759()
                    .id131558298().id787433180().map(uk.co.mivotor.seospider.api.pagespeed.json.a.a.id1717745531::id)
                    .orElse(Collections.emptyList());
            for (uk.co.mivotor.seospider.api.pagespeed.json.a.a.id2124249656 item : items) {
                // A null text cell becomes an empty string, and an item whose map has no url key
                // also gets an empty string in the last cell.
                rows.id67062759(Arrays.<String>asList(
                        issue.id1386140121(),
                        Objects.requireNonNullElse(item.id67062759(), ""),
                        Objects.requireNonNullElse(item.id(), ""),
                        Objects.requireNonNullElse(item.id787433180(), ""),
                        (String) item.id228487395().getOrDefault("url", "")
                ));
            }
        };
    }

    @Override
    public final String id2146425655(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id131558298().id228487395();
    }

    @Override
    public final Double id(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id131558298().id();
    }
}
