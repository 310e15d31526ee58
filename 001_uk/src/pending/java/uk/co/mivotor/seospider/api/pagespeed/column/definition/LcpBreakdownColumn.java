package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.I18n;

public final class LcpBreakdownColumn extends BaseColumn {

    @Override
    public final ColumnValueType getDataType() {
        return ColumnValueType.STRING;
    }

    @Override
    public final PageSpeedAudit getSection() {
        return PageSpeedAudit.INSIGHTS;
    }

    @Override
    public final String getTitle() {
        return "LCP Breakdown";
    }

    @Override
    public final String getHeader() {
        return I18n.translate("pagespeed.column.insight.lcp_breakdown");
    }

    @Override
    public final int getWidth() {
        return 160;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        return psiData.getAudits().getLcpBreakdown().getDisplayValue();
    }

    @Override
    public final boolean matches(Object value, ApiMetrics apiMetrics) {
        return ColumnChecks.isPresent(value);
    }
}
