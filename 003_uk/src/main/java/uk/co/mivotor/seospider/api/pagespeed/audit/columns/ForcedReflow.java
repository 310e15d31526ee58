/*
 * Adds an Insights column with the total forced-reflow time in milliseconds, taken from the forced
 * reflow insight of a Lighthouse result. The label is the translated insight name combined with
 * ColumnUnit.MS through ColumnLabels.build. Filtering is judged from the metrics by ReflowAudit2,
 * not from the extracted value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ReflowAudit2;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Forced Reflow (ms) PSI insight.
 */
public final class ForcedReflow extends BaseColumn {
    @Override
    public String title() {
        return "Forced Reflow (ms)";
    }

    @Override
    public String localizedName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.insight.forced_reflow_savings"),
                null, ColumnUnit.MS);
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    protected Object extractValue(LighthouseResult report) {
        // Returns the insight's total reflow time as is; valueType() declares it INT.
        return report.getAudits().getForcedReflowInsight().getTotalReflowTimeMs();
    }

    @Override
    public int position() {
        return 200;
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        // The cell value is ignored here; ReflowAudit2.isNotPerfect decides from the metrics
        // alone.
        return ReflowAudit2.isNotPerfect(metrics);
    }
}
