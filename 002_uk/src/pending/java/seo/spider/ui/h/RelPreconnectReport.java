package seo.spider.ui.h;

import java.util.Collections;
import java.util.List;

import seo.spider.g.id1200848637;
import seo.spider.seoelements.id431726276;
import seo.spider.seoelements.id695894389;

/**
 * Report for the preconnect audit that has no columns and exports no rows; only its page list and
 * count are used.
 */
public final class RelPreconnectReport extends id1986286646 {

    @Override
    public List<id995128248<?>> id142006137() {
        // With no headers, no rows may be written either, so the header and row counts stay equal.
        return Collections.emptyList();
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("menu.report.pagespeed.usesrelpreconnect");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id142006137("menu.report.pagespeed.usesrelpreconnect");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(
            seo.spider.results.id1801461608 metrics,
            id695894389 model) {
        return metrics.id1986286646(
                metrics.id1310657467(),
                model,
                id431726276.id896187477)
                .id185793919();
    }

    @Override
    public id1200848637 id() {
        return (report, writer, metadata) -> {
            // Writes no rows.
        };
    }

    @Override
    public String id234677204(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // The summary is always an empty string.
        return "";
    }

    @Override
    Integer id406866189(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // Reads a boxed Integer from the audit details, which may be null.
        return report.id142006137().id142006137().id575491747().id1986286646().id1986286646();
    }

}
