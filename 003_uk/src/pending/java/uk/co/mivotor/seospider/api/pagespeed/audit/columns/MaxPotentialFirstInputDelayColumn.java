package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Max Potential First Input Delay (ms)
 */
public final class MaxPotentialFirstInputDelayColumn extends BaseMetricColumn {

    /**
     * The name includes "(ms)" because no format() override exists, so the raw milliseconds are
     * shown as they are.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String getKey() {
        return "Max Potential First Input Delay (ms)";
    }

    @Override
    public String getName() {
        return "Max Potential First Input Delay (ms)";
    }

    @Override
    public int getWidth() {
        return 240;
    }

    @Override
    public DataType getColumnType() {
        return DataType.FLOAT;
    }

    /**
     * FLOAT matches the fractional numeric value given by the audit.
     */
    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getMaxPotentialFid().getNumericValue();
    }
}
