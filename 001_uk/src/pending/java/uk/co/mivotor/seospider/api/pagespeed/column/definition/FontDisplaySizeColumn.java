package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.I18n;

public final class FontDisplaySizeColumn extends BaseColumn {

    @Override
    public final ColumnValueType getDataType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedAudit getSection() {
        return PageSpeedAudit.MOBILE_FRIENDLY;
    }

    @Override
    public final String getTitle() {
        return "Font Display Size";
    }

    @Override
    public final String getHeader() {
        return I18n.translate("pagespeed.column.font_display_size");
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    protected final Object extractValue(LighthouseResult psiData) {
        return psiData.getAudits().getFontDisplay().getScorePercent();
    }

    @Override
    public final boolean matches(Object value, ApiMetrics apiMetrics) {
        return ColumnChecks.isBelowHundred(value);
    }
}
