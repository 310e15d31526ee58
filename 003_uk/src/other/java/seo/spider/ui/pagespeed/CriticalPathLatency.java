/*
 * Reports the critical request chain of each PageSpeed result. buildRows picks the records stored
 * under the network-tree filter key. For each record, the row writer walks the chain tree and
 * emits one row per node, in the order of the four columns. formatSavings and getSavings both read
 * the single critical-path latency value: the first turns it into display text and the second into
 * a 0.0 or 1.0 flag.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.NodeTree;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

public final class CriticalPathLatency extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> getColumns() {
        // Column order must match the order of values passed to addRow in getRowWriter: source
        // page, URL, latency, then transfer size.
        return List.of(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.latency"),
                ReportColumn.ofInteger("report.pagespeed.heading.size")
        );
    }

    @Override
    public String getTitle() {
        return Messages.get("menu.report.pagespeed.insight.critical_path_latency");
    }

    @Override
    public String getTitleLabel() {
        return Messages.getTooltip("menu.report.pagespeed.insight.critical_path_latency");
    }

    @Override
    public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
        return results.createElement(results.getConfigVersion(), sink,
                PageSpeedFilter.networkTreeKey).getRecords();
    }

    @Override
    public RowWriter getRowWriter() {
        return (rm, rs, rec) -> {
            // An empty root means the response holds no chain tree, so that record produces no
            // rows at all.
            final Optional<NodeTree> root =
                    rm.getElementView().getLighthouseResult()
                            .getCriticalPath().getChains().getRoot();
            if (root.isPresent()) {
                // traverse calls back once per node with a path and the node. The path is ignored,
                // so a node's depth in the chain is not carried into its row.
                root.get().traverse((path, node) -> rs.addRow(Arrays.asList(
                        rec.getResults(),
                        node.getUrl(),
                        node.getNavStartToEndTime(),
                        node.getTransferSize()
                )));
            }
        };
    }

    @Override
    public String formatSavings(PageSpeedResponse response) {
        final Integer latencyMs;
        // A null latency makes the method return null instead of text. A latency of 250 becomes
        // the NumberFormats.INTEGER text for 250 followed by " ms".
        if ((latencyMs = response.getElementView().getLighthouseResult()
                .getCriticalPath().getLatencyMs()) != null)
            return NumberFormats.INTEGER.format(latencyMs) + " ms";
        return null;
    }

    @Override
    public Double getSavings(PageSpeedResponse response) {
        final Integer savingsInMs = response.getElementView().getLighthouseResult()
                .getCriticalPath().getLatencyMs();
        // Only a positive latency yields 0.0. For example, 250 gives 0.0, while null or 0 falls
        // through to 1.0.
        if ((savingsInMs != null) && (savingsInMs > 0))
            return 0.0;
        else
            return 1.0;
    }
}
