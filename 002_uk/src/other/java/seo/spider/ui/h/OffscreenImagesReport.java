/*
 * Builds the PageSpeed report for the offscreen images audit. getData fetches the matching pages,
 * and the row extractor emits one row per image with its URL, size and wasted bytes. The remaining
 * methods expose summary figures from the same audit details to the inherited report logic. These
 * are the overall savings, the summed item sizes and the reported item count.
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
import uk.co.mivotor.seospider.api.pagespeed.json.a.a.ItemWithSize;
import uk.co.mivotor.seospider.data.SerpItem;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Extract reports for speed report 'Offscreen Images' audit item.
 */
final class OffscreenImagesReport extends AbstractPageSpeedReport {

    @Override
    public List<ReportColumn<?>> getColumns() {
        // The extractor adds values in this column order, so reordering one requires reordering
        // the other.
        return Arrays.asList(
            ReportColumn.ofString("report.pagespeed.heading.source_page"),
            ReportColumn.ofString("report.pagespeed.heading.image_url"),
            ReportColumn.ofInteger("report.pagespeed.heading.size"),
            ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String getMenuLabel() {
        return Messages.get("menu.report.pagespeed.offscreenimages");
    }

    @Override
    public String getMenuDescription() {
        return Messages.getDescription("menu.report.pagespeed.offscreenimages");
    }

    @Override
    public List<SerpItem> getData(SeoResults data, RowSink sink) {
        return data.query(data.getSourceFilter(), sink, ReportFilter.OFFSCREEN_IMAGES).getRows();
    }

    @Override
    public RowExtractor getRowExtractor() {
        return (result, sink, page) -> {
            // One row per flagged image, so a page with an empty item list contributes no rows.
            for (ItemWithSize item: result.getLighthouseResult().getAudits().getOffscreenImages().getDetails().getItems()) {
                sink.addRow(Arrays.<Serializable>asList(
                    page.getUrl(),
                    item.getUrl(),
                    item.getSize(),
                    item.getWastedBytes()
                ));
            }
        };
    }

    @Override
    public String getDisplayValue(PageSpeedResult result) {
        // The inherited savings figure is formatted with a number format and suffixed with " ms".
        return NumberFormat.NUMBER.format(getPotentialSavings(result)) + " ms";
    }

    /**
     * Hook from the base class, supplying the overall savings value taken from this audit's
     * details.
     */
    @Override
    Integer getOverallSavings(PageSpeedResult result) {
        return result.getLighthouseResult().getAudits().getOffscreenImages().getDetails().getOverallSavings();
    }

    @Override
    public double getTotalSize(PageSpeedResult result) {
        // Item sizes are summed as doubles, so sizes of 1000 and 2500 give 3500.0, and an empty
        // item list gives 0.0.
        return result.getLighthouseResult().getAudits().getOffscreenImages().getDetails().getItems().stream().mapToDouble(ItemWithSize::getSize).sum();
    }

    @Override
    Integer getItemCount(PageSpeedResult result) {
        // Returns the count stored in the audit details rather than counting the item list.
        return result.getLighthouseResult().getAudits().getOffscreenImages().getDetails().getItemCount();
    }
}
