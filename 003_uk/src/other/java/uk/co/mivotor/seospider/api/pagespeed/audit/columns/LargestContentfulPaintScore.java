/*
 * Adds an integer column to the Lighthouse metrics group, filled from a numeric value in the
 * report's audits, with an untranslated name equal to its title.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

/**
 * Largest Contentful Paint Score
 */
public final class LargestContentfulPaintScore extends BaseColumn {
    @Override
    public String title() {
        return "Largest Contentful Paint Score";
    }

    @Override
    public String localizedName() {
        // Returns the title() literal, so the name is the same in every locale.
        return "Largest Contentful Paint Score";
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
        return report.getAudits().getInteractive().getNumericValue();
    }

    @Override
    public int position() {
        return 141;
    }
}
