/*
 * Reports the estimated milliseconds saved by removing unused CSS, taken from the unused CSS rules
 * audit details, as an integer diagnostics column. Rows match the filter only when the extracted
 * value passes ColumnChecks.isPositive.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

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

/**
 * Reduce Unused CSS Savings (ms)
 */
public final class ReduceUnusedCssSavingsMsColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String title() {
        return "Reduce Unused CSS Savings (ms)";
    }

    @Override
    public String localizedName() {
        // The name joins the translated remove-unused-CSS label with the MS unit and no category.
        return ColumnLabels.build(Messages.translate("pagespeed.column.remove_unused_css"), null, ColumnUnit.MS);
    }

    @Override
    public int position() {
        return 238;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // Savings are read from details() and converted with getSavingsMsAsInt to fit the INT
        // value type.
        return lhr.getAudits().getUnusedCssRules().details().getSavingsMsAsInt();
    }

    @Override
    public boolean matchesFilter(Object raw, ApiMetrics apiMetrics) {
        // The filter uses only raw; apiMetrics is ignored.
        return ColumnChecks.isPositive(raw);
    }
}
