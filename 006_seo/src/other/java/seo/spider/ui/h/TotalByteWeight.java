/*
 * Reports the total-byte-weight diagnostic in three columns, writing one row per entry in the
 * id85816813() list of each node selected by the id191237078.id509949228 filter. The summary and
 * the Double are read from that same section, so a change to the section's shape affects the
 * writer, the summary and the value together.
 */
package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.f.id570456450;
import seo.spider.seoelements.id191237078;
import seo.spider.seoelements.id709516772;

/**
 * Plugin to serialize 'total-byte-weight' data
 */
final class TotalByteWeight extends id {

    @Override
    public final List<id94973557<?>> id67062759() {
        return Arrays.asList(
                id94973557.id("report.pagespeed.heading.source_page"),
                id94973557.id("report.pagespeed.heading.url"),
                id94973557.id67062759("report.pagespeed.heading.size")
        );

    }

    @Override
    public final String id787433180() {
        return uk.co.mivotor.seospider.w.id.id("menu.report.pagespeed.avoid_enormous_network_payloads");
    }

    @Override
    public final String id228487395() {
        return uk.co.mivotor.seospider.w.id.id67062759("menu.report.pagespeed.avoid_enormous_network_payloads");
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.id509949228> id(seo.spider.results.id1341817635 results, id709516772 repository) {
        return results.id(results.id1770740362(), repository, id191237078.id509949228).id787433180();
    }

    @Override
    public final id570456450 id2146425655() {
        // Cells follow the heading order of source page, URL and size; an empty list adds no rows.
        return (node, rows, issue) -> node.id67062759().id67062759().id85816813().id67062759().id().forEach(w -> rows.id67062759(Arrays.<Serializable>asList(
                issue.id1386140121(),
                w.id(),
                w.id67062759()
        )));
    }

    @Override
    public final String id2146425655(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        // intValue() narrows the stored number to an int before it goes to the formatter, so any
        // fractional part is dropped; for example, 2048.7 becomes 2048.
        int totalByteWeight = auditDetails.id67062759().id67062759().id85816813().id787433180().intValue();

        return uk.co.mivotor.utils.utils.id1341817635.id(totalByteWeight);
    }

    @Override
    public final Double id(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id85816813().id();
    }
}
