package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Lighthouse time to interactive, shown to users in seconds.
 */
public final class TimeToInteractiveColumn extends BaseMetricColumn {

    @Override
    public String getName() {
        // The header is labelled in seconds while the title is labelled in milliseconds; format()
        // bridges the two.
        return ColumnFormatter.format("Time to Interactive", null, ColumnUnit.SEC);
    }

    @Override
    public String getKey() {
        return "Time to Interactive (sec)";
    }

    @Override
    public int getWidth() {
        return 176;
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
     * Nullable: the audit's numeric value may be absent.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits().getTimeToInteractiveAudit().getNumericValue();
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.format("Time to Interactive", null, ColumnUnit.MS);
    }

    /**
     * Display-only conversion; the stored FLOAT is unchanged.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatSeconds(value);
    }
}
