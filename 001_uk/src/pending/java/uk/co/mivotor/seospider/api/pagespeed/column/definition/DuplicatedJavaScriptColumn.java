package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.WastedBytesAudit;
import uk.co.mivotor.seospider.i18n.I18n;

/**
 * Column showing wasted bytes from duplicated JavaScript.
 *
 * @see WastedBytesAudit
 */
public final class DuplicatedJavaScriptColumn extends BaseColumn {

    @Override
    public final ColumnValueType getDataType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedAudit getSection() {
        return PageSpeedAudit.INSIGHTS;
    }

    @Override
    public final String getTitle() {
        return "Duplicated JavaScript";
    }

    @Override
    public final String getHeader() {
        return I18n.translate("pagespeed.column.insight.duplicated_javascript");
    }

    @Override
    public final String getDescription() {
        return ColumnLabels.bytesLabel(I18n.translate("pagespeed.column.insight.duplicated_javascript"));
    }

    @Override
    public final int getWidth() {
        return 150;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        // Reads the total wasted bytes of the duplicated JavaScript audit. The INT data type and
        // formatValue both treat it as a byte count.
        return psiData.getAudits().getDuplicatedJavaScript().getTotalWastedBytes();
    }

    @Override
    public final boolean matches(Object value, ApiMetrics apiMetrics) {
        return WastedBytesAudit.hasImperfectScore(apiMetrics);
    }

    @Override
    public final String formatValue(@Nullable Object value) {
        return ColumnFormatter.formatDigitalStorage(value);
    }
}
