/*
 * Reports the unminified-javascript diagnostic in four columns, drawing everything from the
 * id2124249656() section of the audit data. The query selects rows with the
 * id191237078.id885530530 filter, and the writer adds one row per entry of the section's
 * id787433180() list. The two Integer overrides read the two fields of the section's id67062759()
 * sub-object, and the Double override reads the section's id(). The summary formats the inherited
 * id67062759(auditDetails) result.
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
 * Plugin to serialize 'unminified-javascript' data
 */
final class UnminifiedJavascript extends id {

    @Override
    public final List<id94973557<?>> id67062759() {
        return Arrays.asList(
                id94973557.id("report.pagespeed.heading.source_page"),
                id94973557.id("report.pagespeed.heading.url"),
                id94973557.id67062759("report.pagespeed.heading.size"),
                id94973557.id67062759("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public final String id787433180() {
        return uk.co.mivotor.seospider.w.id.id("menu.report.pagespeed.unminifiedjavascript");
    }

    @Override
    public final String id228487395() {
        return  uk.co.mivotor.seospider.w.id.id67062759("menu.report.pagespeed.unminifiedjavascript");
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.id509949228> id(seo.spider.results.id1341817635 results, id709516772 repository) {
        return results.id(results.id1770740362(), repository, id191237078.id885530530).id787433180();
    }

    @Override
    public final id570456450 id2146425655() {
        // Each row holds the issue value, then the entry's id(), id67062759() and id787433180() in
        // that order, matching the URL, size and savings headings. Unlike some other writers, this
        // one does not replace null cells.
        return (node, rows, issue) -> node.id67062759().id67062759().id2124249656().id67062759().id787433180().forEach(w -> rows.id67062759(Arrays.<Serializable>asList(
                issue.id1386140121(),
                w.id(),
                w.id67062759(),
                w.id787433180()
        )));
    }

    @Override
    public final String id2146425655(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return id662935004.id67062759.format(this.id67062759(auditDetails)) + " ms";
    }

    /**
     * Returns the sub-object's id(), while the override below returns its id67062759(); both read
     * the same sub-object.
     */
    @Override
    final Integer id787433180(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id2124249656().id67062759().id();
    }

    @Override
    final Integer id228487395(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id2124249656().id67062759().id67062759();
    }

    @Override
    public final Double id(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id2124249656().id();
    }
}
