package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Forced Reflow (ms) PSI insight.
 */
public final class ForcedReflow extends BaseMetricColumn {
    @Override
    public String getKey() {
        return "Forced Reflow (ms)";
    }

    @Override
    public String getName() {
        // The localised label gets a milliseconds unit and no kind suffix.
        return ColumnFormatter.formatLabel(Messages.get("pagespeed.column.insight.forced_reflow_savings"),
                null, ColumnUnit.MS);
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
     * Extraction is not marked nullable here.
     */
    @Override
    protected Object extractRaw(LighthouseReport report) {
        // Reads the audit's total value, stored as an integer number of milliseconds.
        return report.getAudits().getForcedReflow().getTotalValue();
    }

    @Override
    public int getWidth() {
        return 200;
    }

    /**
     * Flagging depends on the scored metrics, not on the extracted value.
     */
    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return ScoredMetrics.isImperfect(metrics);
    }
}
