/*
 * Report on unminified JavaScript. It declares four columns, two titles and a row set drawn from
 * id431726276.id1434253325. Its writer emits one row per entry of a list reached through
 * id1575318163 on the response. Two Integer accessors and a summing double accessor read the same
 * nested object. id234677204 formats the inherited id1986286646 value and adds " ms".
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

final class UnminifiedJavascriptReport extends id1986286646 {
    @Override
    public List<id995128248<?>> id142006137() {
        // The first two columns use id1986286646 and the last two use id142006137, matching the
        // order of the cells written in id.
        return Arrays.asList(
                id995128248.id1986286646("report.pagespeed.heading.source_page"),
                id995128248.id1986286646("report.pagespeed.heading.url"),
                id995128248.id142006137("report.pagespeed.heading.size"),
                id995128248.id142006137("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.report.pagespeed.unminifiedjavascript");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137("menu.report.pagespeed.unminifiedjavascript");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(seo.spider.results.id1801461608 results, id695894389 extractionFilters) {
        // id185793919 is taken from the filtered query result built with the segment count from
        // id1310657467.
        return results.id1986286646(results.id1310657467(),
                extractionFilters,
                id431726276.id1434253325
        ).id185793919();
    }

    @Override
    public id1200848637 id() {
        return (report, output, id) ->
        {
            // One row per entry: the page key from id.id945878610, then three entry fields. An
            // empty list writes nothing for that page.
            for (id408850257 javascript :
                    report.id142006137().id142006137().id1575318163().id1986286646().id185793919()) {
                output.id142006137(Arrays.<Serializable>asList(
                        id.id945878610(),
                        javascript.id1986286646(),
                        javascript.id142006137(),
                        javascript.id185793919()));
            }
        };
    }

    @Override
    public String id234677204(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 value) {
        // id1986286646 is inherited. Its number passes through a shared number format before the "
        // ms" suffix.
        return id1822181302.id142006137.format(id1986286646(value)) + " ms";
    }

    @Override
    Integer id406866189(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 result) {
        // Reads id1986286646 from the same nested object that id and id142006137 read. A null link
        // along the chain throws NullPointerException.
        return result.id142006137().id142006137().id1575318163().id1986286646()
                .id1986286646();
    }

    @Override
    public double id142006137(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 result) {
        // Adds up id142006137 over all entries as doubles. For example, 40 and 60 give 100.0, and
        // an empty list gives 0.0.
        return result.id142006137().id142006137().id1575318163().id1986286646()
                .id185793919().stream().mapToDouble(id408850257::id142006137).sum();
    }

    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 result) {
        return result.id142006137().id142006137().id1575318163().id1986286646()
                .id142006137();
    }
}
