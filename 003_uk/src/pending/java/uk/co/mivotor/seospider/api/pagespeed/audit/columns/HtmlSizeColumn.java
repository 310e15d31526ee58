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
 * HTML Size
 */
public final class HtmlSizeColumn extends BaseMetricColumn {

    /**
     * The name omits the unit because format() picks a readable storage unit per value, while the
     * title states the raw unit as bytes.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String getKey() {
        return "HTML Size";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.html"), ColumnKind.SIZE, null);
    }

    /**
     * The title gives the unit of the stored raw number, which is bytes.
     */
    @Override
    public String getTitle() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.html"), ColumnKind.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public int getWidth() {
        return 92;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    /**
     * The resource summary size is stored as a raw byte count, so sorting and export work on bytes
     * and not on the formatted text.
     */
    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getResourceSummary().getSize();
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
