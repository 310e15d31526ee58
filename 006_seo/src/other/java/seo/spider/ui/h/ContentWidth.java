/*
 * Builds the two-column report for one mobile-friendly audit from a headings list, two labels made
 * from the same key string, a row query using the id155505756.id2146425655 filter, a row writer, a
 * fixed summary text and a Double read from the audit details. Each row pairs the issue's
 * id1386140121() value with one optional string taken from the node.
 */
package seo.spider.ui.h;

import java.util.Arrays;
import java.util.List;

import seo.spider.f.id570456450;
import seo.spider.seoelements.id155505756;
import seo.spider.seoelements.id709516772;

/**
 * Plugin to serialize 'mobile friendly > Content not Sized Correctly'
 */
public final class ContentWidth extends id {

    @Override
    public final List<id94973557<?>> id67062759() {
        return List.of(
                id94973557.id("report.pagespeed.heading.source_page"),
                id94973557.id("report.pagespeed.heading.explanation")
        );
    }

    @Override
    public final String id787433180() {
        return uk.co.mivotor.seospider.w.id.id("menu.report.pagespeed.content_not_sized_correctly");
    }

    @Override
    public final String id228487395() {
        return uk.co.mivotor.seospider.w.id.id67062759("menu.report.pagespeed.content_not_sized_correctly");
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.id509949228> id(seo.spider.results.id1341817635 results, id709516772 repository) {
        return results.id(results.id1770740362(), repository, id155505756.id2146425655).id787433180();
    }

    @Override
    public final id570456450 id2146425655() {
        // Writes exactly one row per call, in the same order as the two headings; when the node's
        // Optional is empty, the second cell becomes an empty string.
        return (node, rows, issue) ->
        {
            rows.id67062759(Arrays.<String>asList(issue.id1386140121(), (String) node.id67062759().id67062759().id885530530().id787433180().orElse("")));
        };
    }

    @Override
    public final String id2146425655(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        // The summary does not depend on auditDetails, so it is the same text for every page.
        return uk.co.mivotor.seospider.w.id.id("pagespeed.issue_found");
    }

    @Override
    public final Double id(uk.co.mivotor.seospider.api.pagespeed.json.id67062759 auditDetails) {
        return auditDetails.id67062759().id67062759().id885530530().id();
    }
}
