/*
 * Reports the time saved, in milliseconds, by removing unused JavaScript, read from the details of
 * the unused-JavaScript audit of a Lighthouse result and grouped under Diagnostics. The label
 * joins the translated name with the ms unit. A row passes the filter only when ColumnChecks finds
 * its own extracted value positive.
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
 * Reduce Unused JavaScript Savings (ms).
 */
public final class ReduceUnusedJs extends BaseColumn {
    @Override
    public String title() {
        return "Reduce Unused JavaScript Savings (ms)";
    }

    @Override
    public String localizedName() {
        return ColumnLabels.build(Messages.translate("pagespeed.column.remove_unused_js"),
                null, ColumnUnit.MS);
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult report) {
        // Goes through details() to the savings as an integer; as @Nullable declares, the method
        // may return null.
        return report.getAudits().getUnusedJavascript().details().getSavingsMsAsInt();
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        // Unlike the insight columns, this test looks at the cell value and not at the metrics.
        return ColumnChecks.isPositive(value);
    }

    @Override
    public int position() {
        return 260;
    }
}
