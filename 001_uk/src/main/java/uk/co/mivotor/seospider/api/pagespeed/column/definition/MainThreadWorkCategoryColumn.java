/*
 * Defines a text diagnostics column holding the main-thread-work category from the Lighthouse
 * breakdown audit. The filter hook keeps a row when ColumnChecks.isNotGood accepts that category,
 * and it ignores the metrics argument.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MainThreadWorkCategoryColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String title() {
        return "Minimize Main-Thread Work Category";
    }

    @Override
    public int position() {
        return 258;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // Reads the category from the main-thread work breakdown audit; the annotation allows a
        // null result.
        return audits.getAudits().getMainthreadWorkBreakdown().getMainThreadWorkCategory();
    }

    @Override
    public String localizedName() {
        // The label joins the translated name with the category kind and passes no unit.
        return ColumnLabels.build(Messages.translate("pagespeed.column.main_thread_work"), ColumnCategory.CATEGORY, null);
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        return ColumnChecks.isNotGood(value);
    }
}
