/*
 * Text column with the display value of the third parties insight, in the INSIGHTS category at
 * position 160.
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

public final class ThirdPartiesColumn extends BaseColumn {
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
        return "3rd Parties";
    }

    @Override
    public final String localizedName() {
        return Messages.translate("pagespeed.column.insight.third_parties");
    }

    @Override
    public final int position() {
        return 160;
    }

    @Nullable
    @Override
    protected final Object extractValue(final LighthouseResult result) {
        // This insight is read through getDisplayValue, whereas the layout shift insight uses
        // displayValue; in both cases the result is the insight's text.
        return result.getAudits().getThirdPartiesInsight().getDisplayValue();
    }

    @Override
    public final boolean matchesFilter(final Object value, final ApiMetrics thresholds) {
        // Any non-null text matches, whatever it says, and the thresholds are unused; only null
        // does not match.
        return ColumnChecks.isPresent(value);
    }
}
