/*
 * Supplies an insights column with the text summary of the layout-shift culprits insight, typed
 * STRING. matchesFilter decides from the ApiMetrics through ClsCulpritsInsight.isFailing and does
 * not look at the summary text.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ClsCulpritsInsight;
import uk.co.mivotor.seospider.i18n.Messages;

public final class LayoutShiftCulpritsColumn extends BaseColumn {

    @Override
    public String localizedName() {
        // The translated name with no unit or category, which fits a text value.
        return Messages.translate("pagespeed.column.insight.layout_shift_culprits");
    }

    @Override
    public String title() {
        return "Layout Shift Culprits";
    }

    @Override
    public int position() {
        return 150;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // Returns the insight's summary as it stands, so the column shows text rather than a
        // number.
        return report.getAudits().getClsCulpritsInsight().getSummary();
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        // The value argument is ignored, so whether a row matches depends only on isFailing for
        // its metrics.
        return ClsCulpritsInsight.isFailing(metrics);
    }
}
