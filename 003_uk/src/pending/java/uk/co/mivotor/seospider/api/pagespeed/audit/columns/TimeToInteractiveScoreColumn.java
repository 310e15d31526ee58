package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Lab column holding the Time to Interactive audit score, not its timing.
 */
public final class TimeToInteractiveScoreColumn extends BaseMetricColumn {

    /**
     * Takes the audit score field, so this column and any timing column draw from different fields
     * of the same audit.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits()
                .getTimeToInteractive()
                .getScore();
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String getKey() {
        return "Time to Interactive Score";
    }

    @Override
    public String getName() {
        return "Time to Interactive Score";
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 180;
    }
}
