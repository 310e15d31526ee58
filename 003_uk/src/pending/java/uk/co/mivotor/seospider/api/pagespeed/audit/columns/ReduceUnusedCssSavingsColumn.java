package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Diagnostics column for the bytes that removing unused CSS would save.
 */
public final class ReduceUnusedCssSavingsColumn extends BaseMetricColumn {

    /**
     * Reads the byte savings of the unused-CSS audit; its message key says "remove" though the key
     * string says "Reduce".
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits()
                .getReduceUnusedCss()
                .getSavings()
                .getBytes();
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String getKey() {
        return "Reduce Unused CSS Savings";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.remove_unused_css");
    }

    /**
     * The title carries the bytes unit; the plain name leaves it out because the cell text shows
     * its own size unit.
     */
    @Override
    public String getTitle() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.remove_unused_css"), null, ColumnUnit.BYTES);
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 237;
    }

    /**
     * Turns raw byte savings into a readable storage size for display.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
