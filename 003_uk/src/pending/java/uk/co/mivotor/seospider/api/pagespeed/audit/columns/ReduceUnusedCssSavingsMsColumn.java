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
 * Reduce Unused CSS Savings (ms)
 */
public final class ReduceUnusedCssSavingsMsColumn extends BaseMetricColumn {

    /**
     * The key and name both say ms, because the stored value is the audit's estimated wasted time
     * in milliseconds.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String getKey() {
        return "Reduce Unused CSS Savings (ms)";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format(Messages.get("pagespeed.column.remove_unused_css"), null, ColumnUnit.MS);
    }

    @Override
    public int getWidth() {
        return 238;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    /**
     * The value is the total wasted milliseconds from the unused CSS audit details.
     */
    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getReduceUnusedCss().getDetails().getTotalWastedMs();
    }

    /**
     * Only strictly positive savings match, so rows where the value is zero or missing are left
     * out.
     */
    @Override
    public boolean matches(Object raw, ApiMetrics apiMetrics) {
        return ColumnChecks.isPositive(raw);
    }
}
