/*
 * Lists origins that the network dependency tree insight marks as preconnect candidates, for pages
 * matched by the NETWORK_DEPENDENCY filter. rowFiller writes one row per candidate origin with its
 * estimated saving in milliseconds. timeMs supplies the insight's overall saving, and formatValue
 * and score2 read that saving through the base class's timeMsValue.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.OriginWastedMs;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class PreconnectCandidatesReport extends PageSpeedReport {
    @Override
    public List<ReportColumn<?>> headings() {
        return List.of(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.origin"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_ms")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.preconnect_candidates");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.insight.preconnect_candidates");
    }

    @Override
    public List<AbstractLink> buildRows(final CrawlSessionResults csr, final CrawlDiffType cdt) {
        // Uses the same NETWORK_DEPENDENCY filter as CriticalPathLatencyReport, so both reports
        // cover the same pages.
        return csr.getFilterResult(csr.getSegmentCount(), cdt, PageSpeedFilter.NETWORK_DEPENDENCY)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (psr, bt, l) -> {
            final var networkRequestChains = psr.getLighthouseResult()
                    .getAudits()
                    .getNetworkDependencyTreeInsight()
                    .details()
                    .getPreconnectCandidate()
                    .orElse(null);
            // The Optional was unwrapped to null so that this one check covers the case where no
            // candidate block is present.
            if (networkRequestChains != null) {
                final List<OriginWastedMs> opt = networkRequestChains.items();
                // The item list is checked on its own because a candidate block may carry no list.
                // Either kind of absence writes no rows.
                if (opt != null) {
                    for (final var origin : opt) {
                        bt.appendRow(Arrays.asList(l.getUrl(), origin.getUrl(), origin.getWastedMsAsInt()));
                    }
                }
            }
        };
    }

    @Override
    public String formatValue(final PageSpeedResponse psr) {
        // Appends " ms" to the user-formatted saving, so a saving of 300 shows as that number
        // followed by " ms".
        return NumberFormat.USER.format(timeMsValue(psr)) + " ms";
    }

    @Override
    public Double score2(final PageSpeedResponse psr) {
        // This is pass or fail only: any saving above zero scores 0.0, and a saving of zero scores
        // 1.0.
        return timeMsValue(psr) > 0.0 ? 0.0 : 1.0;
    }

    @Override
    Integer timeMs(final PageSpeedResponse psr) {
        // Returns the insight's summed saving, which formatValue and score2 read through
        // timeMsValue rather than calling this method directly.
        return psr.getLighthouseResult().getAudits().getNetworkDependencyTreeInsight().getPreconnectCandidateSavingsMs();
    }
}
