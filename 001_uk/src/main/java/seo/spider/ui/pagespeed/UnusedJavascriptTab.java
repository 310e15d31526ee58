/*
 * Builds the unused JavaScript report for pages the UNUSED_JAVASCRIPT PageSpeed filter matched.
 * rowFiller writes one CSV row per script listed in the audit details, with its URL, total size
 * and wasted bytes. headings declares those columns after the page URL, in the same order. The
 * other overrides summarise the same audit for a response: time savings for display, summed script
 * size, byte savings and the audit score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ByteWasteItem;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

final class UnusedJavascriptTab extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> headings() {
        // Size and savings are integer columns, matching totalBytes and wastedBytesAsInt in each
        // row.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes"));
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.unusedjavascript");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.unusedjavascript");
    }

    @Override
    public List<AbstractLink> buildRows(CrawlSessionResults crawlSessionResults,
                                        CrawlDiffType diffType) {

        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(), diffType,
                PageSpeedFilter.UNUSED_JAVASCRIPT).urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (res, csvWriter, page) -> {
            // Each listed script becomes exactly one row, and an empty item list writes nothing
            // for the page.
            for (var item : res.getLighthouseResult().getAudits().getUnusedJavascript().details().items()) {
                csvWriter.appendRow(Arrays.asList(
                        page.getUrl(),
                        item.url(),
                        item.totalBytes(),
                        item.wastedBytesAsInt()));
            }
        };
    }

    @Override
    public String formatValue(PageSpeedResponse response) {
        // The display figure is in milliseconds even though the rows hold bytes.
        return NumberFormat.USER.format(timeMsValue(response)) + " ms";
    }

    @Override
    Integer timeMs(PageSpeedResponse response) {
        // Takes the time savings from the audit details as an integer.
        return response.getLighthouseResult().getAudits().getUnusedJavascript().details().getSavingsMsAsInt();
    }

    @Override
    public double totalBytes(PageSpeedResponse response) {
        // Adds up each script's totalBytes and skips nulls; for example 2048 and 1024 give 3072.0,
        // and no items give 0.0.
        return response.getLighthouseResult().getAudits().getUnusedJavascript().details().items().stream()
                .map(ByteWasteItem::totalBytes)
                .filter(Objects::nonNull)
                .mapToDouble(Number::doubleValue)
                .sum();
    }

    @Override
    Integer savingsBytes(PageSpeedResponse response) {
        // Uses the byte savings reported in the details, not a sum of the per-row wasted bytes.
        return response.getLighthouseResult().getAudits().getUnusedJavascript().details().getSavingsBytesAsInt();
    }

    @Override
    public Double score2(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().getUnusedJavascript().score();
    }
}
