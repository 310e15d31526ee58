package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Total Blocking Time (ms)
 */
public final class TotalBlockingTime extends BaseMetricColumn {
    /**
     * Key and name share one literal, so this label is not localised.
     */
    @Override
    public String getKey() {
        return "Total Blocking Time (ms)";
    }

    @Override
    public String getName() {
        return "Total Blocking Time (ms)";
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.FLOAT;
    }

    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport report) {
        // Reads the audit's score field and stores it as a float.
        return report.getAudits().getTotalBlockingTime().getScore();
    }

    @Override
    public int getWidth() {
        return 240;
    }
}
