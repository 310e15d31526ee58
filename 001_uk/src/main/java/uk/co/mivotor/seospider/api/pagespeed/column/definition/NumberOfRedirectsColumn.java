/*
 * Defines a redirects column read from the document latency insight. It is typed as text even
 * though its title names a count. The filter hook hands the value, cast to a String, to
 * RedirectsAudit to decide whether the page fails to avoid redirects.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.RedirectsAudit;
import uk.co.mivotor.seospider.i18n.Messages;

public final class NumberOfRedirectsColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String title() {
        return "Number of Redirects";
    }

    @Override
    public int position() {
        return 200;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // Returns the insight's redirect value unchanged; the annotation allows a null result.
        return audits.getAudits().getDocumentLatencyInsight().getNoRedirects();
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.insight.no_of_redirects");
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        // The cast means the value must be a String or null; a value of any other type throws
        // ClassCastException.
        return RedirectsAudit.isNotAvoidingRedirects((String) value);
    }
}
