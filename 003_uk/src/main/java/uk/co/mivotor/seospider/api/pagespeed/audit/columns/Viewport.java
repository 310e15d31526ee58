/*
 * Shows the viewport insight's score as a percentage in the Mobile Friendly group of PageSpeed
 * columns, under a translated name. The filter works on the cell value alone, keeping the rows
 * that ColumnChecks.isBelowHundred accepts and ignoring the metrics.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * PageSpeed: Mobile Friendly: Viewport
 */
public final class Viewport extends BaseColumn {
    @Override
    public String title() {
        return "Viewport";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.insight.optimize_viewport_for_mobile");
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
        // An integer percentage score, matching the INT value type; matchesFilter later tests this
        // same value.
        return report.getAudits().getViewportInsight().getScorePercent();
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        return ColumnChecks.isBelowHundred(value);
    }

    @Override
    public int position() {
        return 200;
    }
}
