/*
 * Column for the Lighthouse accessibility category score as an integer, in the ACCESSIBILITY
 * category at position 130; the filter flags any score under 100.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class AccessibilityScoreColumn extends BaseColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.ACCESSIBILITY;
    }

    @Override
    public final String title() {
        return "Accessibility Score";
    }

    @Override
    public final String localizedName() {
        return Messages.translate("pagespeed.column.accessibility_score");
    }

    @Override
    public final int position() {
        return 130;
    }

    @Nullable
    @Override
    protected final Object extractValue(final LighthouseResult result) {
        // The score is read through the categories object; none of the chained getters is
        // null-checked here, so each must be present.
        return result.getCategories().accessibility().getScoreAsInt();
    }

    @Override
    public final boolean matchesFilter(final Object value, final ApiMetrics thresholds) {
        // The thresholds are ignored: 87 matches, while 100 does not, and a missing score (null)
        // does not either.
        return ColumnChecks.isBelowHundred(value);
    }
}
