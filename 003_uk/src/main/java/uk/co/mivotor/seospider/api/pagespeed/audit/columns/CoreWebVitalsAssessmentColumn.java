/*
 * Defines a CrUX-backed column whose cell value is the metrics summary read from the
 * LoadingExperience that the CruxColumn base passes to extractCruxValue, typed as a STRING.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CoreWebVitalsAssessmentColumn extends CruxColumn {

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience loadingExperience) {
        return loadingExperience.getMetricsSummary();
    }

    @Override
    public String title() {
        // title is a fixed English key, while localizedName resolves the label through a
        // translation key, so renaming one leaves the other as it was.
        return "Core Web Vitals Assessment";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.core_web_vitals_assessment");
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public int position() {
        return 141;
    }
}
