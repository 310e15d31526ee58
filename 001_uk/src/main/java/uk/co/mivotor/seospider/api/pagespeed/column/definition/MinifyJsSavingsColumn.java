/*
 * Column for the savings in whole milliseconds reported by the unminified JavaScript audit's
 * details, in the DIAGNOSTICS category at position 213.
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

public final class MinifyJsSavingsColumn extends BaseColumn {
    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public final String title() {
        return "Minify JavaScript Savings (ms)";
    }

    @Override
    public final String localizedName() {
        // Only the unit is appended; the name comes from its own message key rather than from a
        // category wrapper.
        return ColumnLabels.build(Messages.translate("pagespeed.column.minify_js"), null, ColumnUnit.MS);
    }

    @Override
    public final int position() {
        return 213;
    }

    @Nullable
    @Override
    protected final Object extractValue(final LighthouseResult result) {
        // The getter chain is not null-checked, so the audit and its details must be present for
        // extract to return.
        return result.getAudits().getUnminifiedJavascript().details().getSavingsMsAsInt();
    }

    @Override
    public final boolean matchesFilter(final Object value, final ApiMetrics thresholds) {
        // Any positive saving matches: 120 does, while 0 and null do not, and the thresholds are
        // unused.
        return ColumnChecks.isPositive(value);
    }
}
