/*
 * Builds the PageSpeed report that lists the page elements contributing to cumulative layout
 * shift. getData fetches the crawled pages that match the layout-shift filter. The row extractor
 * then turns each page's audit items into rows whose values line up with getColumns. Menu texts
 * come from the message bundle by key.
 */
package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.g.RowExtractor;
import seo.spider.results.SeoResults;
import seo.spider.seoelements.ReportFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResult;
import uk.co.mivotor.seospider.api.pagespeed.json.a.a.LayoutShiftItem;
import uk.co.mivotor.seospider.data.SerpItem;
import uk.co.mivotor.seospider.w.Messages;

/**
 * Extract reports for the layout shift elements diagnostic.
 */
final class LayoutShiftElementsReport extends AbstractPageSpeedReport {

    @Override
    public List<ReportColumn<?>> getColumns() {
        // Rows are positional lists, so this column order must match the order of values the row
        // extractor adds.
        return Arrays.asList(
            ReportColumn.ofString("report.pagespeed.heading.source_page"),
            ReportColumn.ofString("report.pagespeed.heading.node_label"),
            ReportColumn.ofString("report.pagespeed.heading.node_snippet"),
            ReportColumn.ofDouble("report.pagespeed.heading.cumulative_layout_shift_contribution")
        );
    }

    @Override
    public String getMenuLabel() {
        return Messages.get("menu.report.pagespeed.layout_shift_elements");
    }

    @Override
    public String getMenuDescription() {
        return Messages.getDescription("menu.report.pagespeed.layout_shift_elements");
    }

    @Override
    public List<SerpItem> getData(SeoResults data, RowSink sink) {
        return data.query(data.getSourceFilter(), sink, ReportFilter.LAYOUT_SHIFT_ELEMENTS).getRows();
    }

    @Override
    public RowExtractor getRowExtractor() {
        return (result, sink, page) -> {
            // Each audited element adds one row, and a page whose audit has no items adds none.
            for (LayoutShiftItem item: result.getLighthouseResult().getAudits().getLayoutShiftElements().getDetails().getItems()) {
                sink.addRow(Arrays.<Serializable>asList(
                    page.getUrl(),
                    item.getNode().getLabel(),
                    item.getNode().getSnippet(),
                    item.getContribution()
                ));
            }
        };
    }

    @Override
    public String getDisplayValue(PageSpeedResult result) {
        // The audit's numeric value is returned as given, with no number formatting or unit added.
        final String numericValue = result.getLighthouseResult().getAudits().getLayoutShiftElements().getNumericValue();
        return numericValue;
    }
}
