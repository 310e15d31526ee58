package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * PageSpeed Minimize Main-Thread Work Category.
 */
public final class MainThreadWorkCategory extends BaseMetricColumn {
    @Override
    public String getKey() {
        return "Minimize Main-Thread Work Category";
    }

    @Override
    public String getName() {
        // The label is built from the localised message with a category suffix and no unit.
        return ColumnFormatter.formatLabel(
                Messages.get("pagespeed.column.main_thread_work"), ColumnKind.CATEGORY, null);
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport report) {
        // The cell holds the audit's category text, hence the string column type.
        return report.getAudits().getMainThreadWork().getCategory();
    }

    /**
     * Flags every row whose category is anything other than good.
     */
    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return ColumnChecks.isNotGood(value);
    }

    @Override
    public int getWidth() {
        return 258;
    }
}
