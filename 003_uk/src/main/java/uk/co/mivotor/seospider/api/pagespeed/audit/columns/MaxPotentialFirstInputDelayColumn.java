/*
 * Reads the max potential first input delay audit from a Lighthouse result and exposes its
 * millisecond value as a float column under Lighthouse metrics.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

/**
 * Max Potential First Input Delay (ms)
 */
public final class MaxPotentialFirstInputDelayColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String title() {
        return "Max Potential First Input Delay (ms)";
    }

    @Override
    public String localizedName() {
        // Returns a literal label identical to title rather than a translated message.
        return "Max Potential First Input Delay (ms)";
    }

    @Override
    public int position() {
        return 240;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // getMillis supplies the number directly, and this class overrides no format method.
        return lhr.getAudits().getMaxPotentialFid().getMillis();
    }
}
