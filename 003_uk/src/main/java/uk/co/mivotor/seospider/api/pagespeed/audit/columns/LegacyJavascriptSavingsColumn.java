/*
 * Supplies an insights column for the bytes that the legacy-JavaScript insight reports as savings.
 * extractValue reads the byte count, and format renders it with formatDigitalStorage. headerName
 * adds a bytes unit to the translated name used by localizedName. matchesFilter ignores the value
 * it receives and decides from the ApiMetrics alone through ScoredBytesAudit.hasImperfectScore.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredBytesAudit;
import uk.co.mivotor.seospider.i18n.Messages;

public final class LegacyJavascriptSavingsColumn extends BaseColumn {

    @Override
    public String localizedName() {
        // The bare translated name, with no unit, which headerName wraps in bytesLabel.
        return Messages.translate("pagespeed.column.insight.legacy_javascript");
    }

    @Override
    public String title() {
        return "Legacy JavaScript Savings";
    }

    @Override
    public int position() {
        return 200;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // Savings are read from the insight object as reported, and valueType declares them INT.
        return report.getAudits().getLegacyJavascriptInsight().getSavingsBytes();
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        // The value argument is never consulted, so a row matches whenever hasImperfectScore
        // returns true for its metrics, whatever savings figure was extracted, including zero or
        // null.
        return ScoredBytesAudit.hasImperfectScore(metrics);
    }

    @Override
    public String headerName() {
        // Differs from localizedName only by the bytes unit that ColumnLabels.bytesLabel adds.
        return ColumnLabels.bytesLabel(Messages.translate("pagespeed.column.insight.legacy_javascript"));
    }

    @Override
    public String format(@Nullable Object value) {
        // Renders the raw byte count as a storage size, and the stored value remains a plain
        // number.
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
