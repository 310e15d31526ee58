/*
 * Defines an integer column in the insights group holding the total wasted bytes reported by the
 * duplicated-JavaScript insight. Cell values are shown through
 * ColumnFormatter.formatDigitalStorage. The header name adds a bytes label to the translated name.
 * The filter decision comes from ApiMetrics via WastedBytesAudit, not from the column value.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.WastedBytesAudit;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column showing wasted bytes from duplicated JavaScript.
 *
 * @see WastedBytesAudit
 */
public final class DuplicatedJavaScriptColumn extends BaseColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public final String title() {
        return "Duplicated JavaScript";
    }

    @Override
    public final String localizedName() {
        return Messages.translate("pagespeed.column.insight.duplicated_javascript");
    }

    @Override
    public final String headerName() {
        return ColumnLabels.bytesLabel(Messages.translate("pagespeed.column.insight.duplicated_javascript"));
    }

    @Override
    public final int position() {
        return 150;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        return psiData.getAudits().getDuplicatedJavascriptInsight().getTotalWastedBytes();
    }

    @Override
    public final boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        return WastedBytesAudit.hasImperfectScore(apiMetrics);
    }

    @Override
    public final String format(@Nullable Object value) {
        return ColumnFormatter.formatDigitalStorage(value);
    }
}
