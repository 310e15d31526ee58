/*
 * Adds a Mobile Friendly column with the target size audit's numeric value from a Lighthouse
 * result, under a translated name. The filter tests the cell value itself through
 * ColumnChecks.isUnder100 and ignores the metrics.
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
 * PageSpeed Target Size mobile friendly column.
 */
public final class TargetSize extends BaseColumn {
    @Override
    public String title() {
        return "Target Size";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.target_size");
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.MOBILE_FRIENDLY;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    protected Object extractValue(LighthouseResult report) {
        // Passes the audit's numeric value through for the INT column; matchesFilter then sees
        // this same value.
        return report.getAudits().getTargetSize().getNumericValue();
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        return ColumnChecks.isUnder100(value);
    }

    @Override
    public int position() {
        // Fixed at 100, the lowest position among the columns shown here.
        return 100;
    }
}
