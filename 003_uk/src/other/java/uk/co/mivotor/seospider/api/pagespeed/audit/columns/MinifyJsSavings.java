/*
 * Reports the milliseconds that minifying JavaScript could save, built on BaseMetricColumn, whose
 * method names (getKey, getName, getGroup, extractRaw, matches) differ from those of the
 * BaseColumn columns. The value is the overall savings in the minify-JS audit details. The name
 * joins the translated label with the ms unit through ColumnFormatter.formatLabel. A row matches
 * only when ColumnChecks.isPositive accepts its value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Minify JavaScript Savings (ms)
 */
public final class MinifyJsSavings extends BaseMetricColumn {
    @Override
    public String getKey() {
        return "Minify JavaScript Savings (ms)";
    }

    @Override
    public String getName() {
        return ColumnFormatter.formatLabel(Messages.get("pagespeed.column.minify_js"),
                null, ColumnUnit.MS);
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport report) {
        // Returns the overall savings unconverted, as the INT that the column type declares; a
        // null result is allowed.
        return report.getAudits().getMinifyJs().getDetails().getOverallSavingsMs();
    }

    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return ColumnChecks.isPositive(value);
    }

    @Override
    public int getWidth() {
        return 213;
    }
}
