/*
 * Defines an integer mobile-friendly column holding the target-size audit score as a percentage.
 * The filter hook keeps rows whose value ColumnChecks.isBelowHundred accepts.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TargetSizeColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.MOBILE_FRIENDLY;
    }

    @Override
    public String title() {
        return "Target Size";
    }

    @Override
    public int position() {
        return 100;
    }

    @Override
    protected Object extractValue(LighthouseResult audits) {
        // Reads the percentage form of the audit score, not the raw score used by the score
        // columns.
        return audits.getAudits().getTargetSize().getScorePercent();
    }

    @Override
    public String localizedName() {
        // The label is the translated message alone, with no category or unit.
        return Messages.translate("pagespeed.column.target_size");
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        return ColumnChecks.isBelowHundred(value);
    }
}
