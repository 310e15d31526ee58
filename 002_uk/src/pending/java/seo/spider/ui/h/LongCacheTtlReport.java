package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.g.id1200848637;
import seo.spider.seoelements.id431726276;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id2025925783;

/**
 * Report over the long-cache-TTL audit, listing each resource with its cache lifetime and size.
 */
final class LongCacheTtlReport extends id1986286646 {

    @Override
    public List<id995128248<?>> id142006137() {
        // The third column uses a different heading factory from the size columns; the row order
        // below must stay page, URL, TTL, size.
        return Arrays.asList(
                id995128248.id1986286646("report.pagespeed.heading.source_page"),
                id995128248.id1986286646("report.pagespeed.heading.url"),
                id995128248.id185793919("report.pagespeed.heading.cache_time_to_live"),
                id995128248.id142006137("report.pagespeed.heading.size")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("menu.report.pagespeed.useslongcachettl");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id142006137("menu.report.pagespeed.useslongcachettl");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(
            seo.spider.results.id1801461608 metrics,
            id695894389 model) {
        return metrics.id1986286646(
                metrics.id1310657467(),
                model,
                id431726276.id762949364)
                .id185793919();
    }

    @Override
    public id1200848637 id() {
        return (report, writer, metadata) -> {
            // This audit's items come from a different getter than the other byte reports, so the
            // chain ends in id142006137 rather than id185793919.
            for (id2025925783 item : report.id142006137().id142006137().id990626564().id1986286646().id142006137()) {
                writer.id142006137(Arrays.<Serializable>asList(
                        metadata.id945878610(),
                        item.id1986286646(),
                        item.id142006137(),
                        item.id185793919()
                ));
            }
        };
    }

    @Override
    public String id234677204(
            uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // The summary is a count of listed resources, for example 3 items give "3 Resources
        // found"; an empty list gives "0 Resources found".
        return report.id142006137()
                .id142006137()
                .id990626564()
                .id1986286646()
                .id142006137()
                .size() + " Resources found";
    }

}
