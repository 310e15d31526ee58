/*
 * Shows the redirects audit's label text as a string insights column and filters rows by passing
 * that same text to RedirectsAudit.isNotAvoidingRedirects.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.RedirectsAudit;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Number of Redirects
 */
public final class NumberOfRedirectsColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String title() {
        return "Number of Redirects";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.insight.no_of_redirects");
    }

    @Override
    public int position() {
        // Shares position 200 with LcpRequestDiscoveryColumn.
        return 200;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // The cell value is the redirect label string from getNoRedirectsLabel, not a numeric
        // count, which fits the STRING value type.
        return lhr.getAudits().getRedirects().getNoRedirectsLabel();
    }

    @Override
    public boolean matchesFilter(Object raw, ApiMetrics apiMetrics) {
        // raw is cast to String, so the filter expects a String or null here; any other type would
        // throw ClassCastException.
        return RedirectsAudit.isNotAvoidingRedirects((String) raw);
    }
}
