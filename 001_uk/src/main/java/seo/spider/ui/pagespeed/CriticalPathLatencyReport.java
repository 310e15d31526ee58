/*
 * Lists critical request chains for pages matched by the NETWORK_DEPENDENCY filter, using the
 * network dependency tree insight from each page's Lighthouse result. When a tree is present,
 * rowFiller walks every node and writes one row per node with its latency and transfer size.
 * formatValue shows the longest critical path latency in milliseconds, and score2 turns that same
 * number into a pass or fail score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class CriticalPathLatencyReport extends PageSpeedReport {
    @Override
    public List<ReportColumn<?>> headings() {
        // Latency and size are integer columns, to match getNavStartToEndTimeAsInt and
        // transferSize in each row.
        return List.of(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.latency"),
                ReportColumn.ofInteger("report.pagespeed.heading.size")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.critical_path_latency");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.insight.critical_path_latency");
    }

    @Override
    public List<AbstractLink> buildRows(final CrawlSessionResults csr, final CrawlDiffType cdt) {
        return csr.getFilterResult(csr.getSegmentCount(), cdt, PageSpeedFilter.NETWORK_DEPENDENCY)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (psr, bt, l) -> {
            final var details = psr.getLighthouseResult().getAudits().getNetworkDependencyTreeInsight().details();
            final var critical = details.getNetworkTree();
            // A page whose insight has no network tree writes no rows and raises no error.
            if (critical.isPresent()) {
                final var opt = critical.get();
                // visitAll reaches each node, so a tree made of a root document, a script and a
                // font gives three rows that share the page URL. The node id passed to the visitor
                // is not written.
                opt.visitAll((id, node) -> bt.appendRow(Arrays.asList(
                        l.getUrl(),
                        node.url(),
                        node.getNavStartToEndTimeAsInt(),
                        node.transferSize()
                )));
            }
        };
    }

    @Override
    public String formatValue(final PageSpeedResponse psr) {
        String value = null;
        final Integer maxLatency = psr.getLighthouseResult().getAudits().getNetworkDependencyTreeInsight().getMaximumCriticalPathLatency();
        // A null latency leaves value null, and a latency of 1234 becomes the user-formatted
        // number followed by " ms".
        if (maxLatency != null) {
            value = NumberFormat.USER.format(maxLatency) + " ms";
        }
        return value;
    }

    @Override
    public Double score2(final PageSpeedResponse psr) {
        double score = 1;
        final Integer longestChain = psr.getLighthouseResult().getAudits().getNetworkDependencyTreeInsight().getMaximumCriticalPathLatency();
        // Any positive latency fails the page outright: null or 0 keeps the score at 1, while 350
        // gives 0, so no partial score is possible.
        if (longestChain != null && longestChain > 0) {
            score = 0;
        }
        return score;
    }
}
