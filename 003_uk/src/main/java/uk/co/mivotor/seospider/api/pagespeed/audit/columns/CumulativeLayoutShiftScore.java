/*
 * Exposes the cumulative layout shift audit's score as an integer column in the Lighthouse metrics
 * group of PageSpeed results, read from the report's audits, with no filter override.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

/**
 * Cumulative Layout Shift Score
 */
public final class CumulativeLayoutShiftScore extends BaseColumn {
    @Override
    public String title() {
        return "Cumulative Layout Shift Score";
    }

    @Override
    public String localizedName() {
        // Returns the same untranslated literal as title(), so this name stays the same in every
        // locale, unlike columns that go through Messages.translate.
        return "Cumulative Layout Shift Score";
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult report) {
        // Walks from the report to its audits to the layout-shift audit and takes the score as an
        // integer, which the INT value type declares.
        return report.getAudits().getCumulativeLayoutShift().getScoreAsInt();
    }

    @Override
    public int position() {
        return 240;
    }
}
