/*
 * Tap-target report. It declares four text columns and two titles, builds rows from
 * id1066605186.id406866189, and supplies a writer that walks an optional list of audit items. Each
 * item supplies the source page, the tap target and the dimensions. The writer emits one row per
 * overlapping node, or a single row with an empty fourth cell when there is none. Null texts
 * become empty strings, so every cell is a non-null String. id234677204 returns a string read from
 * the same nested result, with no number formatting.
 */
package seo.spider.ui.h;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import seo.spider.g.id1200848637;
import seo.spider.seoelements.id1066605186;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id1114862765;
import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id1813236583;
import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id2105954258;
import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id573624955;

public final class TapTargetReport extends id1986286646 {
    @Override
    public List<id995128248<?>> id142006137() {
        // All four columns use the same id995128248.id1986286646 factory, because every cell
        // written below is a String.
        return List.of(
                id995128248.id1986286646("report.pagespeed.heading.source_page"),
                id995128248.id1986286646("report.pagespeed.heading.tap_target"),
                id995128248.id1986286646("report.pagespeed.heading.dimensions"),
                id995128248.id1986286646("report.pagespeed.heading.overlaping_target")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.reports.mobile.target_size");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646.id142006137("menu.reports.mobile.target_size");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(seo.spider.results.id1801461608 results, id695894389 extractionFilters) {
        return results.id1986286646(results.id1310657467(),
                extractionFilters,
                id1066605186.id406866189
        ).id185793919();
    }

    @Override
    public id1200848637 id() {
        return (report, output, id) ->
        {
            // If the Optional is empty, orElseGet supplies an empty list, so the page writes no
            // rows at all.
            for (id1813236583 audit :
                    report.id142006137().id142006137().id896187477().id142006137()
                    .map(id1114862765::id1986286646)
                    .orElseGet(Collections::emptyList)) {
                // The source comes from the row key, not the audit item, so every row for one page
                // shares it.
                String source = id.id945878610();
                // requireNonNullElse turns a null target or dimension text into "", keeping every
                // cell non-null.
                String tapTarget = Objects.requireNonNullElse(audit.id1986286646().id142006137(), "");
                String dimensions = Objects.requireNonNullElse(audit.id185793919(), "");

                // A missing overlap list is treated as empty, which routes the item to the
                // single-row branch below.
                List<id573624955> overlapingNodes = audit.id142006137()
                        .map(id2105954258::id1986286646)
                        .orElse(Collections.emptyList());

                // Example: an item with two overlapping nodes writes two rows that share their
                // first three cells, while an item with none writes one row ending in "".
                if (overlapingNodes.isEmpty()) {
                    output.id142006137(Arrays.asList(source, tapTarget, dimensions, ""));
                } else {
                    // One row per overlapping target
                    for (id573624955 node : overlapingNodes) {
                        String excerpt = Objects.requireNonNullElse(node.id1986286646().id142006137(), "");
                        output.id142006137(Arrays.asList(source, tapTarget, dimensions, excerpt));
                    }
                }
            }
        };
    }

    @Override
    public String id234677204(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 value) {
        return value.id142006137().id142006137().id896187477().id185793919();
    }
}
