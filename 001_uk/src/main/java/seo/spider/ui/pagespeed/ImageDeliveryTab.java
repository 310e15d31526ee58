/*
 * Builds the image-delivery insight report for pages the IMAGE_DELIVERY PageSpeed filter matched.
 * rowFiller walks each image resource in the insight and writes one CSV row per sub-item. Each row
 * repeats the page URL, image URL and total size, then adds that sub-item's wasted bytes and
 * reason. headings lists those five columns in the same order. The other overrides summarise the
 * same insight for a response: a formatted savings figure, the score, the summed resource size and
 * the reported byte savings.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ResourceSummary;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;

final class ImageDeliveryTab extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> headings() {
        // Five columns matching the five values in each row appended by rowFiller; size and
        // savings are integer columns and the reason is a string.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes"),
                ReportColumn.ofString("report.pagespeed.heading.reason"));
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.improve_image_delivery");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.insight.improve_image_delivery");
    }

    @Override
    public List<AbstractLink> buildRows(CrawlSessionResults crawlSessionResults,
                                        CrawlDiffType diffType) {

        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(), diffType,
                PageSpeedFilter.IMAGE_DELIVERY).urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (res, csvWriter, page) -> {
            // The insight details are read once per page and shared by every row written for it.
            var details = res.getLighthouseResult().getAudits().getImageDeliveryInsight().details();
            var pageUrl = page.getUrl();
            for (ResourceSummary item : details.items()) {
                var url = item.url();
                var totalBytes = item.totalBytes();
                // An image with no sub-items writes no row, so it does not appear in the export
                // even though the insight lists it. An image with three sub-items writes three
                // rows that share the same URL and size.
                if (item.getSubItemsAsOpt().isPresent()) {
                    for (var byteWasteItem : item.getSubItemsAsOpt().get().items()) {
                        csvWriter.appendRow(Arrays.asList(
                                pageUrl,
                                url,
                                totalBytes,
                                byteWasteItem.getWastedBytesAsInt(),
                                byteWasteItem.reason()));
                    }
                }
            }
        };
    }

    @Override
    public String formatValue(PageSpeedResponse response) {
        // Shows the insight's byte savings through formatInteger with no unit appended, unlike the
        // millisecond tabs.
        return formatInteger(savingsBytes(response));
    }

    @Override
    public Double score2(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().getImageDeliveryInsight().score();
    }

    @Override
    public double totalBytes(PageSpeedResponse response) {
        // Sums each resource's totalBytes as a double and skips resources with no size; for
        // example sizes 1000, null and 500 give 1500.0, and an empty item list gives 0.0.
        return response.getLighthouseResult().getAudits().getImageDeliveryInsight().details().items().stream()
                .map(ResourceSummary::totalBytes)
                .filter(Objects::nonNull)
                .mapToDouble(Number::doubleValue)
                .sum();
    }

    @Override
    Integer savingsBytes(PageSpeedResponse response) {
        // Comes from the insight's own savings total, not from the wasted bytes of the sub-item
        // rows.
        return response.getLighthouseResult().getAudits().getImageDeliveryInsight().getSavingsBytes();
    }

}
