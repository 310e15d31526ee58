/*
 * Builds the four-column report for the render-blocking-requests insight from the id150347957()
 * section of each node's data. Rows are selected by the id191237078.id2146425655 filter, and the
 * writer streams the section's list, adding one row per entry. The summary appends ms to the
 * formatted inherited value, while the Double and Integer overrides read the section's own fields.
 */
package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.f.id570456450;
import seo.spider.seoelements.id191237078;
import seo.spider.seoelements.id709516772;

import uk.co.mivotor.utils.utils.id662935004;

final class RenderBlockingRequests extends id {

    @Override
    public final List<id94973557<?>> id67062759() {
        return Arrays.asList(
                id94973557.id("report.pagespeed.heading.source_page"),
                id94973557.id("report.pagespeed.heading.url"),
                id94973557.id67062759("report.pagespeed.heading.size"),
                id94973557.id67062759("report.pagespeed.heading.potential_savings_ms")
        );
    }

    @Override
    public final String id787433180() {
        return uk.co.mivotor.seospider.w.id.id("menu.report.pagespeed.insight.render_blocking_requests");
    }

    @Override
    public final String id228487395() {
        return uk.co.mivotor.seospider.w.id.id67062759("menu.report.pagespeed.insight.render_blocking_requests");
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.id509949228> id(seo.spider.results.id1341817635 results, id709516772 repository) {
        return results.id(results.id1770740362(), repository, id191237078.id2146425655).id787433180();
    }

    @Override
    public final id570456450 id2146425655() {
        // Null size and savings cells fall back to 0. For example, an entry for a.css with a null
        // savings value is written as source page, a.css, its size, 0. An empty list writes
        // nothing.
        return (node, rows, issue) -> node.id67062759().id67062759().id150347957().id67062759().id().stream().forEach(w -> rows.id67062759(Arrays.<Serializable>asList(
                issue.id1386140121(),
                w.id(),
                Objects.requireNonNullElse(w.id67062759(), Integer.valueOf(0)),
                Objects.requireNonNullElse(w.id787433180(), Integer.valueOf(0))
        )));
    }

    @Override
    public final String id2146425655(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        // Same millisecond formatting as the other insight reports: the formatted inherited value
        // followed by a space and ms.
        return id662935004.id67062759.format(this.id67062759(auditDetails)) + " ms";
    }

    @Override
    public final Double id(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id150347957().id();
    }

    @Override
    final Integer id787433180(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id150347957().id787433180();
    }
}
