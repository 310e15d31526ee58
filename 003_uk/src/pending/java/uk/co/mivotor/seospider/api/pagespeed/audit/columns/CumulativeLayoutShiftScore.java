package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Cumulative Layout Shift Score
 */
public final class CumulativeLayoutShiftScore extends BaseMetricColumn {
    /**
     * Key and name share one literal, so this column has no localised label.
     */
    @Override
    public String getKey() {
        return "Cumulative Layout Shift Score";
    }

    @Override
    public String getName() {
        return "Cumulative Layout Shift Score";
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport report) {
        // Reads the audit's numeric value, not its score, and stores it as an integer.
        return report.getAudits().getCumulativeLayoutShift().getNumericValue();
    }

    @Override
    public int getWidth() {
        return 240;
    }
}
