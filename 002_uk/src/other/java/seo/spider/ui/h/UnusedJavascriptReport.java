/*
 * Defines the unused JavaScript export: four columns, menu strings from one key, crawl rows
 * filtered by the id431726276.id499292051 constant, and one written line per item under the
 * report's id1248119542() step. The writer, the sum and both Integer readers walk the same chain,
 * so the summed total covers exactly the items the table lists. The summary text depends on the
 * inherited id1986286646(report), formatted with a " ms" suffix.
 */
package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.g.id1200848637;
import seo.spider.seoelements.id431726276;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id408850257;
import uk.co.mivotor.utils.utils.id1822181302;

final class UnusedJavascriptReport extends id1986286646 {

    @Override
    public List<id995128248<?>> id142006137() {
        return Arrays.asList(
                id995128248.id1986286646("report.pagespeed.heading.source_page"),
                id995128248.id1986286646("report.pagespeed.heading.url"),
                id995128248.id142006137("report.pagespeed.heading.size"),
                id995128248.id142006137("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("menu.report.pagespeed.unusedjavascript");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id142006137("menu.report.pagespeed.unusedjavascript");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(
            seo.spider.results.id1801461608 metrics,
            id695894389 model) {
        // Rows come from metrics with its own id1310657467() value, the given model and this
        // report's filter constant, then are unwrapped by id185793919().
        return metrics.id1986286646(
                metrics.id1310657467(),
                model,
                id431726276.id499292051)
                .id185793919();
    }

    @Override
    public id1200848637 id() {
        return (report, writer, metadata) -> {
            for (id408850257 item : report.id142006137().id142006137().id1248119542().id1986286646().id185793919()) {
                // One line per item: the metadata value first, then three item values in heading
                // order.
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
    public String id234677204(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        return id1822181302.id142006137.format(id1986286646(report)) + " ms";
    }

    @Override
    Integer id406866189(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // Returns the nested object's id1986286646 field; id below reads its id142006137 field.
        return report.id142006137()
                .id142006137()
                .id1248119542()
                .id1986286646()
                .id1986286646();
    }

    @Override
    public double id142006137(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // Totals each item's id142006137 value, the one written under the size heading: 5000 and
        // 2500 give 7500.0, and an empty list gives 0.0.
        return report.id142006137()
                .id142006137()
                .id1248119542()
                .id1986286646()
                .id185793919()
                .stream()
                .mapToDouble(id408850257::id142006137)
                .sum();
    }

    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        return report.id142006137()
                .id142006137()
                .id1248119542()
                .id1986286646()
                .id142006137();
    }

}
