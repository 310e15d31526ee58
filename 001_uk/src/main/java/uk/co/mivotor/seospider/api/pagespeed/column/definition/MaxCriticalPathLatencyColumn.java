/*
 * Defines an integer insights column holding the maximum critical path latency from the network
 * dependency tree insight. It is labelled in milliseconds. The filter hook keeps rows whose value
 * ColumnChecks.isPositive accepts.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MaxCriticalPathLatencyColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String title() {
        return "Maximum Critical Path Latency";
    }

    @Override
    public int position() {
        return 250;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // Reads the latency from the network dependency tree insight; the annotation allows a null
        // result.
        return audits.getAudits().getNetworkDependencyTreeInsight().getMaximumCriticalPathLatency();
    }

    @Override
    public String localizedName() {
        // The null category gives a label made of the translated name plus the milliseconds unit
        // only.
        return ColumnLabels.build(Messages.translate("pagespeed.column.insight.maximum_critical_path_latency"),
                null, ColumnUnit.MS);
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        return ColumnChecks.isPositive(value);
    }
}
