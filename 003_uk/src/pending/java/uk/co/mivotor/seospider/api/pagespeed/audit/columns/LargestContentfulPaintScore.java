package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Largest Contentful Paint Score
 */
public final class LargestContentfulPaintScore extends BaseMetricColumn {
    /**
     * The key and display name are the same literal, so this column has no localised label.
     */
    @Override
    public String getKey() {
        return "Largest Contentful Paint Score";
    }

    @Override
    public String getName() {
        return "Largest Contentful Paint Score";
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
        // Reads the audit's numeric value instead of its score, and the column stores it as an
        // integer.
        return report.getAudits().getLargestContentfulPaint().getNumericValue();
    }

    @Override
    public int getWidth() {
        return 141;
    }
}
