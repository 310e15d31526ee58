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
 * Font Size (Bytes)
 */
public final class FontSizeColumn extends BaseMetricColumn {

    /**
     * The key carries "(Bytes)" while the name leaves the unit out, because the displayed unit
     * changes per value.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String getKey() {
        return "Font Size (Bytes)";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.font"), ColumnKind.SIZE, null);
    }

    /**
     * The title gives the unit of the stored raw number, which is bytes.
     */
    @Override
    public String getTitle() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.font"), ColumnKind.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public int getWidth() {
        return 83;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    /**
     * The value is the font total in bytes from the resource summary, formatted for display only.
     */
    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getResourceSummary().getFontSize();
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
