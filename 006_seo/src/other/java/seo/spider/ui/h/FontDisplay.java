/*
 * Supplies the report for one insight audit: three headings, labels from one key string, rows
 * selected by the id191237078.id27406044 filter, and a writer that turns each item of the node's
 * list into a row. The summary string, the Double and the Integer are all read from the
 * id4478005() section of the audit details, the same section the row writer walks.
 */
package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.f.id570456450;
import seo.spider.seoelements.id191237078;
import seo.spider.seoelements.id709516772;

import uk.co.mivotor.utils.utils.id662935004;

/**
 * Plugin to serialize 'insight > font-display'
 */
final class FontDisplay extends id {

    @Override
    public final List<id94973557<?>> id67062759() {
        return Arrays.asList(
                id94973557.id("report.pagespeed.heading.source_page"),
                id94973557.id("report.pagespeed.heading.url"),
                id94973557.id67062759("report.pagespeed.heading.potential_savings_ms")
        );
    }

    @Override
    public final String id787433180() {
        return uk.co.mivotor.seospider.w.id.id("menu.report.pagespeed.insight.font_display");
    }

    @Override
    public final String id228487395() {
        return uk.co.mivotor.seospider.w.id.id67062759("menu.report.pagespeed.insight.font_display");
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.id509949228> id(seo.spider.results.id1341817635 results, id709516772 repository) {
        return results.id(results.id1770740362(), repository, id191237078.id27406044).id787433180();
    }

    @Override
    public final id570456450 id2146425655() {
        // Adds one row per list item, so an empty list adds no rows. The three cells follow the
        // heading order of source page, URL and potential savings.
        return (node, rows, issue) -> node.id67062759().id67062759().id4478005().id67062759().id().forEach(w -> rows.id67062759(Arrays.<Serializable>asList(
                issue.id1386140121(),
                w.id(),
                w.id67062759()
        )));
    }

    @Override
    public final String id2146425655(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        // Formats the value returned by the inherited id67062759(auditDetails) and appends a space
        // and ms, so a formatted value of 250 reads 250 ms.
        return id662935004.id67062759.format(this.id67062759(auditDetails)) + " ms";
    }

    @Override
    public final Double id(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id4478005().id();
    }

    @Override
    final Integer id787433180(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id4478005().id787433180();
    }
}
