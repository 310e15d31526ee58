package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * PageSpeed Speed Index Time (sec)
 */
public final class SpeedIndexTime extends BaseMetricColumn {
    @Override
    public String getKey() {
        return "Speed Index Time (sec)";
    }

    /**
     * The on-screen name is labelled in seconds, while the title is labelled in milliseconds;
     * format converts the stored value for display.
     */
    @Override
    public String getName() {
        return ColumnFormatter.formatSeconds(TITLE);
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.formatMillis(TITLE);
    }

    /**
     * Formatting to seconds keeps the displayed cell consistent with the name's seconds label.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatSeconds(value);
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
        // Reads the audit's score field, stored as a float.
        return report.getAudits().getSpeedIndex().getScore();
    }

    @Override
    public int getWidth() {
        return 170;
    }

    private static final String TITLE = "Speed Index";
}
