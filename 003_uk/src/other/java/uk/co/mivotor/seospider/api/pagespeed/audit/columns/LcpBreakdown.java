/*
 * Provides an Insights column for the LCP breakdown audit on the BaseMetricColumn base, holding
 * the audit's score, taken from a Lighthouse report, with a STRING column type. The name comes
 * from Messages.get. matches keeps a row when ColumnChecks.isPresent accepts the extracted value
 * and ignores the metrics argument.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * LCP Breakdown.
 */
public final class LcpBreakdown extends BaseMetricColumn {
    @Override
    public String getKey() {
        return "LCP Breakdown";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.insight.lcp_breakdown");
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport report) {
        // Passes the getScore() result through as is; getColumnType() declares the column STRING,
        // and the method may return null.
        return report.getAudits().getLcpBreakdown().getScore();
    }

    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return ColumnChecks.isPresent(value);
    }

    @Override
    public int getWidth() {
        return 160;
    }
}
