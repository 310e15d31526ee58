package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Insights column for preconnect candidates; its header is labelled in milliseconds.
 */
public final class PreconnectSavingsColumn extends BaseMetricColumn {

    @Override
    public String getName() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.insight.preconnect_candidates"), null, ColumnUnit.MS);
    }

    @Override
    public String getKey() {
        return "Preconnect Candidates Savings";
    }

    @Override
    public int getWidth() {
        return 250;
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    /**
     * Reads from the shared getInsight() object. MaxCriticalPathLatencyColumn reads the same
     * object, so both columns depend on its shape.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits().getInsight().getWastedBytes();
    }

    /**
     * A row matches only when the value passes ColumnChecks.isPositive, so an absent value or zero
     * is not flagged.
     */
    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return ColumnChecks.isPositive(value);
    }
}
