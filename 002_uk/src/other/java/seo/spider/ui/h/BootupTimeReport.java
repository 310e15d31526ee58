/*
 * Defines one PageSpeed export table: five columns by message key, two menu strings from one key,
 * the crawl rows chosen by a filter constant, and a writer that emits one line per item of a
 * nested result list. The methods share no state, but the writer's value order must match the
 * column order.
 */
package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.g.id1200848637;
import seo.spider.seoelements.id431726276;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.utils.utils.id1822181302;

final class BootupTimeReport extends id1986286646 {

    /**
     * The first two columns use the id1986286646 factory and the last three use the id factory, so
     * moving a column means moving its factory call too.
     */
    @Override
    public List<id995128248<?>> id142006137() {
        return Arrays.asList(
                id995128248.id1986286646("report.pagespeed.heading.source_page"),
                id995128248.id1986286646("report.pagespeed.heading.url"),
                id995128248.id("report.pagespeed.heading.total_cpu_time"),
                id995128248.id("report.pagespeed.heading.script_evaluation"),
                id995128248.id("report.pagespeed.heading.script_parse")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.report.pagespeed.bootuptime");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137("menu.report.pagespeed.bootuptime");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(
            seo.spider.results.id1801461608 metrics,
            id695894389 model) {
        // Rows come from metrics filtered by the id431726276.id1088717679 constant, together with
        // metrics' own id1310657467() value.
        return metrics.id1986286646(
                metrics.id1310657467(),
                model,
                id431726276.id1088717679)
                .id185793919();
    }

    @Override
    public id1200848637 id() {
        return (report, writer, metadata) -> {
            for (uk.co.mivotor.seospider.api.pagespeed.json.a.a.id406866189 item :
                    report.id142006137()
                            .id142006137()
                            .id414690076()
                            .id185793919()
                            .id1986286646()) {

                // Each line starts with the same metadata value, followed by four item values in
                // heading order.
                writer.id142006137(Arrays.<Serializable>asList(
                        metadata.id945878610(),
                        item.id1986286646(),
                        item.id406866189(),
                        item.id185793919(),
                        item.id142006137()
                ));
            }
        };
    }

    @Override
    public String id234677204(
            uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        final Float total = report.id142006137()
                .id142006137()
                .id414690076()
                .id1986286646();
        // A missing total returns null without reaching the formatter, so callers of this summary
        // must accept null.
        if (total != null) {
            return id1822181302.id406866189.format(total);
        }
        return null;
    }

}
