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
 * Diagnostics column for the bytes that CSS minification would save.
 */
public final class MinifyCssSavingsColumn extends BaseMetricColumn {

    /**
     * Reads the byte savings field, not the time savings, which matches the bytes unit given in
     * the title.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits()
                .getMinifyCss()
                .getSavings()
                .getBytes();
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String getKey() {
        return "Minify CSS Savings";
    }

    /**
     * The plain name has no unit because the formatted cell already shows a size unit; the title
     * names bytes.
     */
    @Override
    public String getName() {
        return Messages.get("pagespeed.column.minify_css");
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.minify_css"), null, ColumnUnit.BYTES);
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 174;
    }

    /**
     * Shows the raw byte savings as a readable size while the stored value stays an integer.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
