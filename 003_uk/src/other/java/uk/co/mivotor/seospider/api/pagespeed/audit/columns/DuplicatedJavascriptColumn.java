/*
 * Reports the total wasted bytes from the Lighthouse duplicated JavaScript audit as an integer
 * insights column. extractRaw supplies the raw byte count, format renders it as digital storage,
 * and matches defers to DuplicatedJavascriptInsight.isFailing on the ApiMetrics record instead of
 * the extracted value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.DuplicatedJavascriptInsight;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Duplicated JavaScript
 */
public final class DuplicatedJavascriptColumn extends BaseMetricColumn {

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String getKey() {
        return "Duplicated JavaScript";
    }

    @Override
    public String getName() {
        // getName uses the translated label alone, while getTitle wraps the same label with
        // ColumnFormatter.formatBytes.
        return Messages.get("pagespeed.column.insight.duplicated_javascript");
    }

    @Override
    public String getTitle() {
        return ColumnFormatter.formatBytes(Messages.get("pagespeed.column.insight.duplicated_javascript"));
    }

    @Override
    public int getWidth() {
        return 150;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        // Only getTotalWastedBytes is read; it stays unformatted until format is called.
        return lhr.getAudits().getDuplicatedJavascript().getTotalWastedBytes();
    }

    @Override
    public boolean matches(Object raw, ApiMetrics apiMetrics) {
        // raw is ignored; a row matches whenever isFailing reports so for the given metrics.
        return DuplicatedJavascriptInsight.isFailing(apiMetrics);
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
