/*
 * Reports the Lighthouse main-thread work audit's numeric value as a float diagnostics column.
 * extractRaw returns getNumericValue unchanged, and format passes it to
 * ColumnValueFormatter.formatSeconds for display.
 */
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
 * Minimize Main-Thread Work (sec)
 */
public final class MainThreadWorkColumn extends BaseMetricColumn {

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String getKey() {
        return "Minimize Main-Thread Work (sec)";
    }

    @Override
    public String getName() {
        // getName builds the label with the SEC unit while getTitle builds it with MS, so the two
        // labels state different units for the same translated text.
        return ColumnFormatter.format(Messages.get("pagespeed.column.main_thread_work"), null, ColumnUnit.SEC);
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.main_thread_work"), null, ColumnUnit.MS);
    }

    @Override
    public int getWidth() {
        return 267;
    }

    @Override
    public DataType getColumnType() {
        return DataType.FLOAT;
    }

    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        // The numeric value is returned raw and becomes text only through formatSeconds in format.
        return lhr.getAudits().getMainThreadWork().getNumericValue();
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatSeconds(value);
    }
}
