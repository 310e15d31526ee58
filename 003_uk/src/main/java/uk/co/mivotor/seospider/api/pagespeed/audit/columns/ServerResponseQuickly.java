/*
 * Adds an Insights column stating whether the server responded quickly, taken as a string from the
 * document latency insight of a Lighthouse result. valueType() declares STRING, and matchesFilter
 * relies on that: it casts the cell value to String and hands it to RedirectsAudit to pick out
 * rows where the server was not quick.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.RedirectsAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * PageSpeed Server Responds Quickly insight.
 */
public final class ServerResponseQuickly extends BaseColumn {
    @Override
    public String title() {
        return "Server Responds Quickly";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.insight.server_responds_quickly");
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult report) {
        return report.getAudits().getDocumentLatencyInsight().getServerResponseIsFast();
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        // The cast throws ClassCastException if a value of another type reaches here; a null value
        // passes through the cast unchanged.
        return RedirectsAudit.isNotServerRespondingQuickly((String) value);
    }

    @Override
    public int position() {
        return 250;
    }
}
