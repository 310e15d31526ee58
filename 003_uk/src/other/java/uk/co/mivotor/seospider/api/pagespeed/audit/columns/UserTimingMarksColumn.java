/*
 * Exposes the user timing marks read from the Lighthouse user timing audit as an integer
 * diagnostics column, and keeps a row in the filter when ColumnChecks.isPresent accepts the passed
 * value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * User Timing marks and measures
 */
public final class UserTimingMarksColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String title() {
        return "User Timing marks and measures";
    }

    @Override
    public String localizedName() {
        // The name is the translated message alone, with no category or unit.
        return Messages.translate("pagespeed.column.timing_marks");
    }

    @Override
    public int position() {
        return 140;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    protected Object extractValue(LighthouseResult lhr) {
        // Returns the marks from the user timing audit without conversion.
        return lhr.getAudits().getUserTimingMarks().getMarks();
    }

    @Override
    public boolean matchesFilter(Object raw, ApiMetrics apiMetrics) {
        // Only raw is tested; apiMetrics is not used.
        return ColumnChecks.isPresent(raw);
    }
}
