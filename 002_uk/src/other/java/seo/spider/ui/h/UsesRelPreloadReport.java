/*
 * Builds the PageSpeed report for the rel-preload audit, listing resources per page with their
 * potential time savings. getData selects the pages matching this audit's filter. The row
 * extractor emits three values per item to match the three columns. Only the overall savings hook
 * is overridden here, so size and count figures come from the base class.
 */
package seo.spider.ui.h;

import seo.spider.ui.pagespeed.ReportColumn;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.g.RowExtractor;
import seo.spider.results.SeoResults;
import seo.spider.seoelements.ReportFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResult;
import uk.co.mivotor.seospider.api.pagespeed.json.a.a.UsesRelPreloadItem;
import uk.co.mivotor.seospider.data.SerpItem;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Extract reports for Speed report 'Uses rel-preload' audit item.
 */
final class UsesRelPreloadReport extends AbstractPageSpeedReport {

    @Override
    public List<ReportColumn<?>> getColumns() {
        // Three columns, matching the three values added per item by the row extractor.
        return Arrays.asList(
            ReportColumn.ofString("report.pagespeed.heading.source_page"),
            ReportColumn.ofString("report.pagespeed.heading.url"),
            ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_ms")
        );
    }

    @Override
    public String getMenuLabel() {
        return Messages.get("menu.report.pagespeed.usesrelpreload");
    }

    @Override
    public String getMenuDescription() {
        return Messages.getDescription("menu.report.pagespeed.usesrelpreload");
    }

    @Override
    public List<SerpItem> getData(SeoResults data, RowSink sink) {
        return data.query(data.getSourceFilter(), sink, ReportFilter.USES_REL_PRELOAD).getRows();
    }

    @Override
    public RowExtractor getRowExtractor() {
        return (result, sink, page) -> {
            // One row per suggested resource, and none when the audit lists no items.
            for (UsesRelPreloadItem item: result.getLighthouseResult().getAudits().getUsesRelPreload().getDetails().getItems()) {
                sink.addRow(Arrays.<Serializable>asList(
                    page.getUrl(),
                    item.getUrl(),
                    item.getPotentialSavingsMs()
                ));
            }
        };
    }

    @Override
    public String getDisplayValue(PageSpeedResult result) {
        // Uses the inherited savings figure, formatted and suffixed with " ms".
        return NumberFormat.NUMBER.format(getPotentialSavings(result)) + " ms";
    }

    @Override
    Integer getOverallSavings(PageSpeedResult result) {
        // Hook supplying this audit's overall savings to the base class.
        return result.getLighthouseResult().getAudits().getUsesRelPreload().getDetails().getOverallSavings();
    }
}
