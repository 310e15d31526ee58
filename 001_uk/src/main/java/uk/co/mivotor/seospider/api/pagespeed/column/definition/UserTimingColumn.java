/*
 * Defines an integer diagnostics column counting the user timing items from the Lighthouse
 * user-timings audit. The filter hook keeps rows whose value ColumnChecks.isPresent accepts.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class UserTimingColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String title() {
        return "User Timing marks and measures";
    }

    @Override
    public int position() {
        return 140;
    }

    @Override
    protected Object extractValue(LighthouseResult audits) {
        // Returns the number of items in the user-timings audit, not any timing value.
        return audits.getAudits().getUserTimings().getNumItems();
    }

    @Override
    public String localizedName() {
        // The label is the translated message alone, with no category or unit.
        return Messages.translate("pagespeed.column.timing_marks");
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        return ColumnChecks.isPresent(value);
    }
}
