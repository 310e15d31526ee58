package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Lab metric column for Cumulative Layout Shift from the Lighthouse audits.
 */
public final class CumulativeLayoutShiftColumn extends BaseMetricColumn {

    /**
     * Uses the numeric value rather than the score; it is a unitless fraction, which is why the
     * column type is FLOAT and not INT.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits()
                .getCumulativeLayoutShift()
                .getNumericValue();
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String getKey() {
        return "Cumulative Layout Shift";
    }

    @Override
    public String getName() {
        return "Cumulative Layout Shift";
    }

    @Override
    public DataType getColumnType() {
        return DataType.FLOAT;
    }

    @Override
    public int getWidth() {
        return 240;
    }
}
