/*
 * Defines an origin-level CrUX column on CruxOriginColumn that reports the metrics summary from
 * the LoadingExperience as a STRING.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OriginCoreWebVitalsAssessmentColumn extends CruxOriginColumn {

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience loadingExperience) {
        return loadingExperience.getMetricsSummary();
    }

    @Override
    public String title() {
        return "Origin Core Web Vitals Assessment";
    }

    @Override
    public String localizedName() {
        // The English word "Origin" is prefixed outside translation, so only the rest of the label
        // follows the locale; it reuses the core_web_vitals_assessment key.
        return "Origin " + Messages.translate("pagespeed.column.core_web_vitals_assessment");
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public int position() {
        return 181;
    }
}
