package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Overview column for the number of font requests listed in the resource summary.
 */
public final class FontCountColumn extends BaseMetricColumn {

    /**
     * Returns the count from the resource summary; null is allowed when the report has no value.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits()
                .getResourceSummary()
                .getFontCount();
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String getKey() {
        return "Font Count";
    }

    /**
     * Built from a localised label plus the COUNT kind, so the header follows the active language.
     */
    @Override
    public String getName() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.font"), ColumnKind.COUNT, null);
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 93;
    }
}
