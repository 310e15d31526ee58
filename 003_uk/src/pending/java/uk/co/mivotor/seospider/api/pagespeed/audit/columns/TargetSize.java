package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * PageSpeed Target Size mobile friendly column.
 */
public final class TargetSize extends BaseMetricColumn {
    @Override
    public String getKey() {
        return "Target Size";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.target_size");
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.MOBILE_FRIENDLY;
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
        // Reads the audit's numeric value and stores it as an integer.
        return report.getAudits().getTargetSize().getNumericValue();
    }

    /**
     * Flags the row whenever the value is below 100, so only a full result passes.
     */
    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return ColumnChecks.isUnder100(value);
    }

    @Override
    public int getWidth() {
        return 100;
    }
}
