/*
 * Reports user timing marks and measures in five columns, writing one row per entry in the
 * id1992917003() section's list, with rows selected by the id191237078.id_3 filter. The summary
 * passes that same list to id965088723.id. The numeric value is a constant, not anything read from
 * the audit details.
 */
package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.f.id570456450;
import seo.spider.seoelements.id191237078;
import seo.spider.seoelements.id709516772;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id728283332;

/**
 * Plugin to serialize 'diagnostics > User Timing': User Timing marks and measures
 */
public final class UserTimings extends id {

    @Override
    public final List<id94973557<?>> id67062759() {
        return List.of(
                id94973557.id("report.pagespeed.heading.source_page"),
                id94973557.id("pagespeed.column.timing_marks.name"),
                id94973557.id228487395("pagespeed.column.timing_marks.start_time"),
                id94973557.id("pagespeed.column.timing_marks.timing_type"),
                id94973557.id("pagespeed.column.timing_marks.duration")
        );
    }

    @Override
    public final String id787433180() {
        return uk.co.mivotor.seospider.w.id.id("menu.report.pagespeed.timing_marks");
    }

    @Override
    public final String id228487395() {
        return uk.co.mivotor.seospider.w.id.id67062759("menu.report.pagespeed.timing_marks");
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.id509949228> id(seo.spider.results.id1341817635 results, id709516772 repository) {
        return results.id(results.id1770740362(), repository, id191237078.id_3).id787433180();
    }

    @Override
    public final id570456450 id2146425655() {
        return (node, rows, issue) -> {
            List<id728283332> marks = node.id67062759().id67062759().id1992917003().id67062759().id();
            // An empty list adds no rows; each entry adds exactly one row.
            for (id728283332 w : marks) {
                // Duration defaults to an empty string when the entry has none, so the row still
                // has five cells. When a duration is present it goes in as text via
                // Double.toString, so 12.5 becomes 12.5 and 40 becomes 40.0.
                String duration = "";
                if (w.id787433180() != null) {
                    duration = Double.toString(w.id787433180().doubleValue());
                }
                // The start time is boxed as a Double while the duration is a String, so the two
                // numeric-looking columns carry different types in each row.
                List<Serializable> row = Arrays.<Serializable>asList(
                    issue.id1386140121(),
                        w.id(),
                        Double.valueOf(w.id67062759()),
                        w.id228487395(),
                        duration
                );
                rows.id67062759(row);
            }
        };
    }

    @Override
    public final String id2146425655(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return uk.co.mivotor.seospider.api.pagespeed.id965088723.id(auditDetails.id67062759().id67062759().id1992917003().id67062759().id());
    }

    @Override
    public final Double id(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        // Always 1.5 for every page, whatever auditDetails holds.
        return 1.5;
    }
}
