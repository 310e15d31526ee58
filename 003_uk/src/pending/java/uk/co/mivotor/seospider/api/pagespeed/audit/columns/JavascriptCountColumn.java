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
 * JavaScript Count
 */
public final class JavascriptCountColumn extends BaseMetricColumn {

    /**
     * This column shares the HTML resource summary source with the size column but reads its
     * script count instead.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String getKey() {
        return "JavaScript Count";
    }

    /**
     * No unit is passed because the value is a plain count.
     */
    @Override
    public String getName() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.javascript"), ColumnKind.COUNT, null);
    }

    @Override
    public int getWidth() {
        return 131;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    /**
     * The value comes from the script entry of the resource summary and is stored as an integer
     * count.
     */
    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getResourceSummary().getScriptCount();
    }
}
