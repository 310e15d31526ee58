package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Lighthouse LCP, shown to users in seconds.
 */
public final class LargestContentfulPaintColumn extends BaseMetricColumn {

    @Override
    public String getName() {
        // The header says seconds and the title says milliseconds. format() converts the raw value
        // for display.
        return ColumnFormatter.formatSeconds("Largest Contentful Paint");
    }

    @Override
    public String getKey() {
        return "Largest Contentful Paint Time (sec)";
    }

    @Override
    public int getWidth() {
        return 250;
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
     * Nullable: the audit's numeric value may be missing for a page.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits().getLargestContentfulPaintAudit().getNumericValue();
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.formatMillis("Largest Contentful Paint");
    }

    /**
     * Converts the raw value for display only; sorting still uses the stored FLOAT.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatSeconds(value);
    }
}
