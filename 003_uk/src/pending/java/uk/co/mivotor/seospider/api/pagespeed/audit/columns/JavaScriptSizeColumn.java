package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Overview column for the total JavaScript bytes listed in the resource summary.
 */
public final class JavaScriptSizeColumn extends BaseMetricColumn {

    /**
     * Value is a raw byte count; format turns it into a readable size for display.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits()
                .getResourceSummary()
                .getJavaScriptSize();
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String getKey() {
        return "JavaScript Size";
    }

    /**
     * The header name carries no unit because the cell text is already formatted with its own size
     * unit; the title states the bytes unit instead.
     */
    @Override
    public String getName() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.javascript"), ColumnKind.SIZE, null);
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.javascript"), ColumnKind.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 120;
    }

    /**
     * Turns the raw byte count into a human-readable storage size, so sorting and export still
     * work on the underlying integer.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
