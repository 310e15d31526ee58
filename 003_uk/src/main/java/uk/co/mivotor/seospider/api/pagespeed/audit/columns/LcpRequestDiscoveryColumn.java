/*
 * Shows the issues reported by the Lighthouse LCP request discovery insight as a string column
 * under insights. Row filtering is decided from the whole ApiMetrics record rather than from the
 * cell value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ChecklistAudit;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * LCP Request Discovery
 */
public final class LcpRequestDiscoveryColumn extends BaseColumn {

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String title() {
        return "LCP Request Discovery";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.insight.lcp_request_discovery");
    }

    @Override
    public int position() {
        return 200;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult lhr) {
        // getIssues supplies the cell text, matching the STRING value type.
        return lhr.getAudits().getLcpDiscoveryInsight().getIssues();
    }

    @Override
    public boolean matchesFilter(Object raw, ApiMetrics apiMetrics) {
        // raw is not consulted: a row matches when ChecklistAudit.isImperfect reports so for the
        // given ApiMetrics, whatever issues text was extracted.
        return ChecklistAudit.isImperfect(apiMetrics);
    }
}
