/*
 * Defines an integer column in the mobile-friendly PageSpeed group that reads the content-width
 * audit's percentage score from a Lighthouse result. It overrides the BaseColumn hooks for value
 * type, group, titles and sort position. It flags a row through ColumnChecks.isBelowHundred.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ContentWidthColumn extends BaseColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.MOBILE_FRIENDLY;
    }

    @Override
    public final String title() {
        return "Content Width";
    }

    @Override
    public final String localizedName() {
        return Messages.translate("pagespeed.column.content_width");
    }

    @Override
    public final int position() {
        return 100;
    }

    @Override
    protected final Object extractValue(LighthouseResult psiData) {
        return psiData.getAudits().getContentWidth().scorePercent();
    }

    @Override
    public final boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        return ColumnChecks.isBelowHundred(value);
    }
}
