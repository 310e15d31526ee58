/*
 * Defines the unused CSS rules export: four columns, menu strings from one key, crawl rows
 * filtered by the id431726276.id247932021 constant, and a writer that emits one line per item
 * reached through the report's id1310657467() step. The other overrides read the same nested
 * object, so they all agree on which item list is meant. Changing that step in one method but not
 * the others would make the summary disagree with the table.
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

final class UnusedCssRulesReport extends id1986286646 {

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
                .id1986286646("menu.report.pagespeed.unusedcssrules");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id142006137("menu.report.pagespeed.unusedcssrules");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(
            seo.spider.results.id1801461608 metrics,
            id695894389 model) {
        return metrics.id1986286646(
                metrics.id1310657467(),
                model,
                id431726276.id247932021)
                .id185793919();
    }

    @Override
    public id1200848637 id() {
        return (report, writer, metadata) -> {
            for (id408850257 item : report.id142006137().id142006137().id1310657467().id1986286646().id185793919()) {
                // Values follow the headings: the metadata value, then the item's id1986286646,
                // id142006137 and id185793919.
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
        // Formats the inherited id1986286646(report) result with id1822181302.id142006137 and adds
        // a " ms" suffix.
        return id1822181302.id142006137.format(id1986286646(report)) + " ms";
    }

    @Override
    Integer id406866189(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        return report.id142006137()
                .id142006137()
                .id1310657467()
                .id1986286646()
                .id1986286646();
    }

    @Override
    public double id142006137(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // Adds each item's id142006137 as a double: two items of 300 and 450 give 750.0, and no
        // items give 0.0.
        return report.id142006137()
                .id142006137()
                .id1310657467()
                .id1986286646()
                .id185793919()
                .stream()
                .mapToDouble(id408850257::id142006137)
                .sum();
    }

    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // Returns the nested object's id142006137 field, a sibling of the id1986286646 field read
        // by id406866189.
        return report.id142006137()
                .id142006137()
                .id1310657467()
                .id1986286646()
                .id142006137();
    }

}
