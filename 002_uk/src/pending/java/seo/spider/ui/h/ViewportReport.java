package seo.spider.ui.h;

import java.util.Arrays;
import java.util.List;

import seo.spider.g.id1200848637;
import seo.spider.seoelements.id1066605186;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id1751938012;

/**
 * Report over the viewport audit: one row per page carrying the viewport content.
 */
public final class ViewportReport extends id1986286646 {

    @Override
    public List<id995128248<?>> id142006137() {
        return List.of(
                id995128248.id1986286646("report.pagespeed.heading.source_page"),
                id995128248.id1986286646("report.pagespeed.heading.viewport_content")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("menu.report.pagespeed.viewport_not_set");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id142006137("menu.report.pagespeed.viewport_not_set");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(
            seo.spider.results.id1801461608 metrics,
            id695894389 model) {
        return metrics.id1986286646(
                metrics.id1310657467(),
                model,
                id1066605186.id185793919)
                .id185793919();
    }

    @Override
    public id1200848637 id() {
        // Writes exactly one row per page, even when the audit has no viewport value.
        return (report, writer, metadata) -> writer.id142006137(Arrays.asList(new String[]{
                metadata.id945878610(),
                report.id142006137()
                        .id142006137()
                        .id1702790497()
                        .id142006137()
                        .map(id1751938012::id1986286646)
                        .orElse("")
        }));
    }

    @Override
    public String id234677204(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // The summary is a fixed localized label and does not depend on the report.
        return uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("pagespeed.issue_found");
    }

}
