/*
 * Defines a text column in the insights group that shows the display string of the LCP breakdown
 * insight. A row matches the filter when ColumnChecks.isPresent accepts that string. The filter
 * therefore depends on the value, not on ApiMetrics.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class LcpBreakdownColumn extends BaseColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public final String title() {
        return "LCP Breakdown";
    }

    @Override
    public final String localizedName() {
        return Messages.translate("pagespeed.column.insight.lcp_breakdown");
    }

    @Override
    public final int position() {
        return 160;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        return psiData.getAudits().getLcpBreakdownInsight().getDisplayValue();
    }

    @Override
    public final boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        return ColumnChecks.isPresent(value);
    }
}
