/*
 * Reports the milliseconds that minifying CSS could save, read from the overall savings in the
 * details of the minify-CSS audit of a Lighthouse result and grouped under Diagnostics.
 * ColumnLabels.formatLabel combines the translated name with the ms unit. A row passes the filter
 * only when ColumnChecks.isPositive accepts its own value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Minify CSS Savings (ms).
 */
public final class MinifyCssSavings extends BaseColumn {
    @Override
    public String title() {
        return "Minify CSS Savings (ms)";
    }

    @Override
    public String localizedName() {
        return ColumnLabels.formatLabel(Messages.translate("pagespeed.column.minify_css"),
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
        // Goes through getDetails() to the overall savings and returns them unconverted;
        // valueType() declares INT, and a null result is allowed.
        return report.getAudits().getMinifyCss().getDetails().getOverallSavingsMs();
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        return ColumnChecks.isPositive(value);
    }

    @Override
    public int position() {
        return 176;
    }
}
