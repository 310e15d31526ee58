package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.RenderBlockingFilter;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Insights column for the estimated savings from render-blocking requests, in milliseconds.
 */
public final class RenderBlockingRequestsSavingsColumn extends BaseMetricColumn {

    /**
     * The overall value is the estimated saving, shown with the MS unit in the header.
     */
    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        return report.getAudits()
                .getRenderBlocking()
                .getOverallValue();
    }

    /**
     * Ignores the passed value and decides from the whole metrics set, so a row can be flagged
     * even when this cell is empty.
     */
    @Override
    public boolean matches(
            final Object value,
            final ApiMetrics metrics) {
        return RenderBlockingFilter.isFailing(metrics);
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String getKey() {
        return "Render Blocking Requests Savings";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format(
                Messages.get("pagespeed.column.insight.render_blocking_requests"),
                null,
                ColumnUnit.MS);
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 250;
    }
}
