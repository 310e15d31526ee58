/*
 * Defines an integer Lighthouse-metrics column holding the Largest Contentful Paint audit score as
 * an int. Its display name is a fixed English string, not a translated message.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

public final class LargestContentfulPaintScoreColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String title() {
        return "Largest Contentful Paint Score";
    }

    @Override
    public int position() {
        return 141;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // The conversion of the score to an int is done by the audit object, and the result may be
        // null.
        return audits.getAudits().getLargestContentfulPaint().getScoreAsInt();
    }

    @Override
    public String localizedName() {
        return "Largest Contentful Paint Score";
    }
}
