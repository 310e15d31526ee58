package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * First Contentful Paint Score
 */
public final class FirstContentfulPaintScoreColumn extends BaseMetricColumn {

    /**
     * This column is the score of the First Contentful Paint audit, not its time, so no unit is
     * given.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String getKey() {
        return "First Contentful Paint Score";
    }

    @Override
    public String getName() {
        return "First Contentful Paint Score";
    }

    @Override
    public int getWidth() {
        return 195;

    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    /**
     * The score is taken as the audit reports it, with no scaling applied here.
     */
    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getFirstContentfulPaint().getScore();
    }
}
