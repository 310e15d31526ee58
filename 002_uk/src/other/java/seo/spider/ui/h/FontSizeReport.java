/*
 * Defines the font-size PageSpeed export: five string columns by message key, menu strings from
 * one key, crawl rows picked by the id1066605186.id1986286646 constant, and a writer that turns
 * each item of an optional nested list into one line. Missing item values become empty strings, so
 * only the metadata value can reach the writer as null.
 */
package seo.spider.ui.h;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import seo.spider.g.id1200848637;
import seo.spider.seoelements.id1066605186;
import seo.spider.seoelements.id695894389;

public final class FontSizeReport extends id1986286646 {

    @Override
    public List<id995128248<?>> id142006137() {
        return Arrays.asList(
                id995128248.id1986286646("report.pagespeed.heading.source_page"),
                id995128248.id1986286646("report.pagespeed.heading.fontsize"),
                id995128248.id1986286646("report.pagespeed.heading.percent_of_page_text"),
                id995128248.id1986286646("report.pagespeed.heading.selector"),
                id995128248.id1986286646("report.pagespeed.heading.url")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("menu.report.pagespeed.fontsize");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id142006137("menu.report.pagespeed.fontsize");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(
            seo.spider.results.id1801461608 metrics,
            id695894389 model) {
        return metrics.id1986286646(
                metrics.id1310657467(),
                model,
                id1066605186.id1986286646)
                .id185793919();
    }

    @Override
    public id1200848637 id() {
        return (report, writer, metadata) -> {
            // When the optional list is absent, map and orElse yield an empty list, so the loop
            // writes nothing instead of failing.
            for (final uk.co.mivotor.seospider.api.pagespeed.json.a.a.id762949364 item : report.id142006137()
                    .id142006137().id2017611188().id142006137()
                    .map(uk.co.mivotor.seospider.api.pagespeed.json.a.a.id1042291041::id1986286646)
                    .orElse(Collections.emptyList())) {
                final String sourcePage = metadata.id945878610();
                // The map lookup falls back to an empty string when the url key is missing; the
                // cast requires any stored value to be a String.
                final String url = (String) item.id406866189().getOrDefault("url", "");
                // Each null field becomes an empty string, so the line carries no null item
                // values.
                final String selector = Objects.requireNonNullElse(item.id185793919(), "");
                final String percentOfText = Objects.requireNonNullElse(item.id1986286646(), "");
                final String fontSize = Objects.requireNonNullElse(item.id142006137(), "");

                // Values are written in heading order, which is the reverse of the order the three
                // fields were read above.
                writer.id142006137(Arrays.asList(
                        sourcePage,
                        fontSize,
                        percentOfText,
                        selector,
                        url
                ));
            }
        };
    }

    /**
     * Returns the nested string unformatted; unlike the timing reports, no unit is appended.
     */
    @Override
    public String id234677204(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        return report.id142006137().id142006137()
                .id2017611188().id185793919();
    }

}
