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
 * HTML Count
 */
public final class HtmlCountColumn extends BaseMetricColumn {

    /**
     * This column shares its label with the HTML size column; ColumnKind.COUNT is what tells the
     * two apart.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String getKey() {
        return "HTML Count";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.html"), ColumnKind.COUNT, null);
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
     * The value is the count from the resource summary, stored as an integer.
     */
    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getResourceSummary().getCount();
    }
}
