package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Page-level Core Web Vitals pass/fail summary taken from CrUX field data.
 */
public final class CoreWebVitalsAssessmentColumn extends CruxAuditColumn {

    /**
     * Returns a summary label rather than a number, hence the STRING type; null when there is no
     * field data.
     */
    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience loadingExperience) {
        return loadingExperience.getCoreWebVitalsSummary();
    }

    @Override
    public String getKey() {
        return "Core Web Vitals Assessment";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.core_web_vitals_assessment");
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    @Override
    public int getWidth() {
        return 141;
    }
}
