package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.g.id1200848637;
import seo.spider.seoelements.id431726276;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id408850257;
import uk.co.mivotor.utils.utils.id1822181302;

/**
 * PageSpeed report listing animated content, with one row per item: source page, image URL, size
 * and potential byte savings.
 */
final class AnimatedContentReport extends id1986286646 {
    @Override
    public List<id995128248<?>> id142006137() {
        return Arrays.asList(
                id995128248.id1986286646("report.pagespeed.heading.source_page"),
                id995128248.id1986286646("report.pagespeed.heading.image_url"),
                id995128248.id142006137("report.pagespeed.heading.size"),
                id995128248.id142006137("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.report.pagespeed.efficientanimatedcontent");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137("menu.report.pagespeed.efficientanimatedcontent");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(seo.spider.results.id1801461608 results, id695894389 extractionFilters) {
        return results.id1986286646(results.id1310657467(),
                extractionFilters,
                id431726276.id995128248
        ).id185793919();
    }

    @Override
    public id1200848637 id() {
        // Writes one row per animated-content item; a page with no items adds no rows.
        return (report, output, id) ->
        {
            for (id408850257 animatedContent :
                    report.id142006137().id142006137().id117210739().id1986286646().id185793919()) {
                output.id142006137(Arrays.<Serializable>asList(
                        id.id945878610(),
                        animatedContent.id1986286646(),
                        animatedContent.id142006137(),
                        animatedContent.id185793919()));
            }
        };
    }

    @Override
    public String id234677204(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 value) {
        // Appends " ms" to the formatted value; for example, 1200 would render as the formatted
        // number followed by " ms".
        return id1822181302.id142006137.format(id1986286646(value)) + " ms";
    }

    @Override
    Integer id406866189(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 result) {
        return result.id142006137().id142006137().id117210739().id1986286646().id1986286646();
    }

    @Override
    public double id142006137(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 result) {
        // Total of the per-item values across all items, for example 300 + 700 = 1000; this is 0
        // when the list is empty.
        return result.id142006137().id142006137().id117210739().id1986286646()
                .id185793919().stream().mapToDouble(id408850257::id142006137).sum();
    }

    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 result) {
        return result.id142006137().id142006137().id117210739().id1986286646().id142006137();
    }
}
