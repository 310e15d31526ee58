/*
 * Exposes the Lighthouse first contentful paint audit score as an integer column in the Lighthouse
 * metrics category. extractValue receives a LighthouseResult and walks its audits to the first
 * contentful paint entry, taking the score as an int.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

/**
 * First Contentful Paint Score
 */
public final class FirstContentfulPaintScoreColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String title() {
        return "First Contentful Paint Score";
    }

    @Override
    public String localizedName() {
        return "First Contentful Paint Score";
    }

    @Override
    public int position() {
        return 195;

    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // getScoreAsInt supplies an integer, which matches the INT value type declared above.
        return lhr.getAudits().getFirstContentfulPaint().getScoreAsInt();
    }
}
