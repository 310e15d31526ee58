package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Overview total of byte savings across audits.
 */
public final class TotalSizeSavingsColumn extends BaseMetricColumn {

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.total_size_savings");
    }

    @Override
    public String getKey() {
        return "Total Size Savings";
    }

    @Override
    public int getWidth() {
        return 166;
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    /**
     * Read straight from the audits object rather than from one audit's details.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits().getTotalSizeSavings();
    }

    /**
     * The title adds a bytes label to the same message the header uses, so the header shows no
     * unit.
     */
    @Override
    public String getTitle() {
        return ColumnFormatter.formatBytes(Messages.get("pagespeed.column.total_size_savings"));
    }

    /**
     * Cells show a human-readable storage size; the stored INT stays in bytes.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
