/*
 * Defines an integer diagnostics column holding the time savings, in milliseconds, reported by the
 * unminified-CSS audit. The filter hook keeps rows whose savings ColumnChecks.isPositive accepts.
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

public final class MinifyCssSavingsColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String title() {
        return "Minify CSS Savings (ms)";
    }

    @Override
    public int position() {
        return 176;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // Goes through the audit's details to its savings value, which is converted to an int
        // there; the annotation allows a null result.
        return audits.getAudits().getUnminifiedCss().details().getSavingsMsAsInt();
    }

    @Override
    public String localizedName() {
        // The label is the translated name with a milliseconds unit and no category.
        return ColumnLabels.build(Messages.translate("pagespeed.column.minify_css"), null, ColumnUnit.MS);
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        return ColumnChecks.isPositive(value);
    }
}
