package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredAudit;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * LCP Request Discovery
 */
public final class LcpRequestDiscoveryColumn extends BaseMetricColumn {

    /**
     * This column holds the insight's issue summary text, so its type is STRING.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String getKey() {
        return "LCP Request Discovery";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.insight.lcp_request_discovery");
    }

    @Override
    public int getWidth() {
        return 200;
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    /**
     * The value is the summary text of the LCP request discovery insight.
     */
    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getLcpRequestDiscovery().getIssueSummary();
    }

    /**
     * The raw text is ignored here; a row matches only when the insight's score in the API metrics
     * is below perfect.
     */
    @Override
    public boolean matches(Object raw, ApiMetrics apiMetrics) {
        return ScoredAudit.isImperfect(apiMetrics);
    }
}
