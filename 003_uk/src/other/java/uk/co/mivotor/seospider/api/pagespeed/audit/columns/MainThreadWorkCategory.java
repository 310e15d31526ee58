/*
 * Adds a Diagnostics column with the category string of the main-thread work audit from a
 * Lighthouse result. Its label is the translated main-thread-work name passed to
 * ColumnLabels.formatLabel with ColumnCategory.CATEGORY and no unit. The filter judges the cell
 * value itself through ColumnChecks.isNotGood rather than the metrics.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * PageSpeed Minimize Main-Thread Work Category.
 */
public final class MainThreadWorkCategory extends BaseColumn {
    @Override
    public String title() {
        return "Minimize Main-Thread Work Category";
    }

    @Override
    public String localizedName() {
        return ColumnLabels.formatLabel(
                Messages.translate("pagespeed.column.main_thread_work"), ColumnCategory.CATEGORY, null);
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult report) {
        // Returns the audit's category as reported, matching the STRING value type; as @Nullable
        // marks, it may be null.
        return report.getAudits().getMainThreadWork().getCategory();
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        return ColumnChecks.isNotGood(value);
    }

    @Override
    public int position() {
        // Fixed at 258, which falls between EfficientCacheLifetimes at 250 and ReduceUnusedJs at
        // 260.
        return 258;
    }
}
