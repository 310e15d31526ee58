package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Column for the Lighthouse performance category score, grouped with the lab metrics.
 */
public final class PerformanceScoreColumn extends BaseMetricColumn {

    /**
     * Reads the category score rather than an audit value; null is allowed when the report lacks a
     * performance category.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getCategories()
                .getPerformance()
                .getScore();
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String getKey() {
        return "Performance Score";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.performance_score");
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 144;
    }
}
