package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.LegacyJavascriptInsight;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Insights column for byte savings from legacy JavaScript.
 */
public final class LegacyJavascriptSavingsColumn extends BaseMetricColumn {

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.insight.legacy_javascript");
    }

    @Override
    public String getKey() {
        return "Legacy JavaScript Savings";
    }

    @Override
    public int getWidth() {
        return 200;
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    /**
     * The raw value is the insight's wasted bytes, kept as an INT.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits().getLegacyJavascriptInsight().getWastedBytes();
    }

    /**
     * Matching ignores the byte value and depends only on the insight's failing state. A row can
     * therefore match even when the savings are zero or absent.
     */
    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return LegacyJavascriptInsight.isFailing(metrics);
    }

    /**
     * The title adds a bytes label to the same message used by the header.
     */
    @Override
    public String getTitle() {
        return ColumnFormatter.formatBytes(Messages.get("pagespeed.column.insight.legacy_javascript"));
    }

    /**
     * Cells render as a human-readable storage size.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
