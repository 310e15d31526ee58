/*
 * Exposes total blocking time from a Lighthouse result as a float column in the Lighthouse metrics
 * group, with an untranslated name and no filter override.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

/**
 * Total Blocking Time (ms)
 */
public final class TotalBlockingTime extends BaseColumn {
    @Override
    public String title() {
        return "Total Blocking Time (ms)";
    }

    @Override
    public String localizedName() {
        // Same literal as title(), so this column's name is not translated.
        return "Total Blocking Time (ms)";
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult report) {
        // Reads the audit's numeric value in milliseconds and stores it as a float.
        return report.getAudits().getTotalBlockingTime().getMillis();
    }

    @Override
    public int position() {
        // Fixed at 240, the same value that CumulativeLayoutShiftScore returns.
        return 240;
    }
}
