package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * User Timing marks and measures
 */
public final class UserTimingMarksColumn extends BaseMetricColumn {

    /**
     * The display name is the localised label with no unit suffix, because the value is a count of
     * marks.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.DIAGNOSTICS;
    }

    @Override
    public String getKey() {
        return "User Timing marks and measures";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.timing_marks");
    }

    @Override
    public int getWidth() {
        return 140;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getUserTimingMarks().getMarks();
    }

    /**
     * A row counts as matching whenever any marks value is present, whatever its size, so zero
     * marks still matches.
     */
    @Override
    public boolean matches(Object raw, ApiMetrics apiMetrics) {
        return ColumnChecks.isPresent(raw);
    }
}
