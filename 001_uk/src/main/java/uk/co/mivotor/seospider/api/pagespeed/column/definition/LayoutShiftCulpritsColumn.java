/*
 * Text column with the display value of the layout shift culprits insight, in the INSIGHTS
 * category at position 160 minus ten, that is 150.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.AuditScore;
import uk.co.mivotor.seospider.i18n.Messages;

public final class LayoutShiftCulpritsColumn extends BaseColumn {
    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public final String title() {
        return "Layout Shift Culprits";
    }

    @Override
    public final String localizedName() {
        return Messages.translate("pagespeed.column.insight.layout_shift_culprits");
    }

    @Override
    public final int position() {
        return 150;
    }

    @Nullable
    @Override
    protected final Object extractValue(final LighthouseResult result) {
        // The display value is a string read straight from the insight, so format receives text
        // rather than a number, and toNumber gives null.
        return result.getAudits().getClsCulpritsInsight().displayValue();
    }

    @Override
    public final boolean matchesFilter(final Object value, final ApiMetrics thresholds) {
        // The result depends only on the thresholds passed in, not on the column value, so the
        // same thresholds give the same answer for every value.
        return AuditScore.needsAttention(thresholds);
    }
}
