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
 * Reduce Unused JavaScript Savings (ms).
 */
public final class ReduceUnusedJs extends BaseMetricColumn {
    /**
     * The key is fixed; the name comes from the remove-unused message with a milliseconds unit.
     */
    @Override
    public String getKey() {
        return "Reduce Unused JavaScript Savings (ms)";
    }

    @Override
    public String getName() {
        return ColumnFormatter.formatLabel(Messages.get("pagespeed.column.remove_unused_js"),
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
        return report.getAudits().getUnusedJs().getDetails().getOverallSavingsMs();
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
        return 260;
    }
}
