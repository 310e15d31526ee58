/*
 * Defines an insights column for the millisecond savings of the render-blocking insight audit in a
 * LighthouseResult, read as an int. Its filter check does not use the savings number:
 * matchesFilter consults ScoredTimeAudit.hasImperfectScore on the ApiMetrics, so rows are selected
 * by score.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredTimeAudit;
import uk.co.mivotor.seospider.i18n.Messages;

public final class RenderBlockingRequestsSavingsColumn extends BaseColumn {

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // getSavingsMsAsInt converts the savings to an int; getAudits and getRenderBlockingInsight
        // are dereferenced directly.
        return report.getAudits()
                .getRenderBlockingInsight()
                .getSavingsMsAsInt();
    }

    @Override
    public boolean matchesFilter(
            final Object value,
            final ApiMetrics metrics) {
        // The result depends on metrics alone, whatever savings value was extracted.
        return ScoredTimeAudit.hasImperfectScore(metrics);
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String title() {
        return "Render Blocking Requests Savings";
    }

    @Override
    public String localizedName() {
        // The label is the translated insight name with no category and the MS unit, matching the
        // int millisecond value.
        return ColumnLabels.build(
                Messages.translate("pagespeed.column.insight.render_blocking_requests"),
                null,
                ColumnUnit.MS);
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public int position() {
        return 250;
    }
}
