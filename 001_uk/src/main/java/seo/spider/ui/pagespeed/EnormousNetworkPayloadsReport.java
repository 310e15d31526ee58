/*
 * Lists the total byte weight of pages matched by the NETWORK_PAYLOAD filter. rowFiller writes
 * each resource from the total byte weight audit with its size, one row per resource. formatValue,
 * totalBytes and score2 summarise that audit for the whole page. formatValue and totalBytes both
 * call findTotalBytes, so the summary cell and the numeric total come from the same field.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

final class EnormousNetworkPayloadsReport extends PageSpeedReport {
    @Override
    public List<ReportColumn<?>> headings() {
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.avoid_enormous_network_payloads");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.avoid_enormous_network_payloads");
    }

    @Override
    public List<AbstractLink> buildRows(final CrawlSessionResults csr, final CrawlDiffType cdt) {
        return csr.getFilterResult(csr.getSegmentCount(), cdt, PageSpeedFilter.NETWORK_PAYLOAD)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (psr, bt, l) -> {
            // Each audit item becomes one row of page URL, resource URL and byte count, and an
            // empty item list writes nothing.
            for (final var item : psr.getLighthouseResult().getAudits().getTotalByteWeight().details().items()) {
                bt.appendRow(Arrays.asList(
                        l.getUrl(),
                        item.url(),
                        item.totalBytes()
                ));
            }
        };
    }

    @Override
    public String formatValue(final PageSpeedResponse psr) {
        // Hands the total, which may be null, to the base class's formatInteger.
        return formatInteger(findTotalBytes(psr));
    }

    @Override
    public double totalBytes(final PageSpeedResponse psr) {
        // A missing total counts as 0, so a page without the field adds nothing, and a total of
        // 524288 comes back as 524288.0 after widening to double.
        final int bytes = Objects.requireNonNullElse(findTotalBytes(psr), 0);
        return bytes;
    }

    private static Integer findTotalBytes(final PageSpeedResponse psr) {
        // The result may be null, which is why totalBytes wraps it in requireNonNullElse.
        return psr.getLighthouseResult().getAudits().getTotalByteWeight().getTotalBytesAsInt();
    }

    @Override
    public Double score2(final PageSpeedResponse psr) {
        return psr.getLighthouseResult().getAudits().getTotalByteWeight().score();
    }
}
