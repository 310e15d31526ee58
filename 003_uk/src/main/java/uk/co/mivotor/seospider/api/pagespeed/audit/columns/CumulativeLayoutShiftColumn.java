/*
 * Defines a Lighthouse-metrics column that reads the CLS value from the cumulative layout shift
 * audit of a LighthouseResult and exposes it as a FLOAT.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

public final class CumulativeLayoutShiftColumn extends BaseColumn {

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // Each getter in the chain is dereferenced directly, so this relies on getAudits and
        // getCumulativeLayoutShift returning objects; only the final value is marked @Nullable.
        return report.getAudits()
                .getCumulativeLayoutShift()
                .getCls();
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String title() {
        return "Cumulative Layout Shift";
    }

    @Override
    public String localizedName() {
        // The localized name is a literal rather than a translation lookup, so it reads the same
        // in every locale.
        return "Cumulative Layout Shift";
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    public int position() {
        return 240;
    }
}
