/*
 * Defines a text column built on the origin CrUX base class. It exposes the loading experience's
 * metrics summary as the origin Core Web Vitals assessment.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OriginCoreWebVitalsAssessmentColumn extends CruxOriginColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public String title() {
        return "Origin Core Web Vitals Assessment";
    }

    @Override
    public int position() {
        return 181;
    }

    @Override
    protected @Nullable Object extractCruxValue(LoadingExperience loadingExperience) {
        // Returns the summary unchanged; the annotation allows a null result.
        return loadingExperience.getMetricsSummary();
    }

    @Override
    public String localizedName() {
        // The "Origin " prefix is joined untranslated in front of the translated assessment name.
        return "Origin " + Messages.translate("pagespeed.column.core_web_vitals_assessment");
    }
}
