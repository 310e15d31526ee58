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
 * Minify CSS Savings (ms).
 */
public final class MinifyCssSavings extends BaseMetricColumn {
    /**
     * The key is the stored identifier; the name is localised and labelled in milliseconds.
     */
    @Override
    public String getKey() {
        return "Minify CSS Savings (ms)";
    }

    @Override
    public String getName() {
        return ColumnFormatter.formatLabel(Messages.get("pagespeed.column.minify_css"),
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
        // Reads the overall saving in milliseconds from the audit's details block.
        return report.getAudits().getMinifyCss().getDetails().getOverallSavingsMs();
    }

    /**
     * Only a positive saving flags the row; zero or absent does not.
     */
    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return ColumnChecks.isPositive(value);
    }

    @Override
    public int getWidth() {
        return 176;
    }
}
