package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Lighthouse FCP, shown to users in seconds.
 */
public final class FirstContentfulPaintColumn extends BaseMetricColumn {

    @Override
    public String getName() {
        // The header is in seconds and the title is in milliseconds, matching the pattern of the
        // other timing columns.
        return ColumnFormatter.formatSeconds("First Contentful Paint");
    }

    @Override
    public String getKey() {
        return "First Contentful Paint Time (sec)";
    }

    @Override
    public int getWidth() {
        return 224;
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.FLOAT;
    }

    /**
     * Nullable: the audit's numeric value may be missing.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits().getFirstContentfulPaintAudit().getNumericValue();
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.formatMillis("First Contentful Paint");
    }

    /**
     * Converts the raw value for display only; the stored FLOAT is untouched.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatSeconds(value);
    }
}
