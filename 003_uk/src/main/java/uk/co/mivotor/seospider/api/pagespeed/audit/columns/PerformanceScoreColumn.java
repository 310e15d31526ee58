/*
 * Defines a Lighthouse-metrics column holding the performance category score from a
 * LighthouseResult, converted to an int by getScoreAsInt.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PerformanceScoreColumn extends BaseColumn {

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // Reads from the categories section rather than audits; getCategories and performance are
        // dereferenced directly, and the int conversion is left to getScoreAsInt.
        return report.getCategories()
                .performance()
                .getScoreAsInt();
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String title() {
        return "Performance Score";
    }

    @Override
    public String localizedName() {
        // The label comes from a translation key while title stays the fixed English key.
        return Messages.translate("pagespeed.column.performance_score");
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public int position() {
        return 144;
    }
}
