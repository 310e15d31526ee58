package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.OptimizationAudits;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Number of Redirects
 */
public final class NumberOfRedirectsColumn extends BaseMetricColumn {

    /**
     * The value is a text label rather than a number, which is why the column type is STRING.
     */
    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String getKey() {
        return "Number of Redirects";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.insight.no_of_redirects");
    }

    @Override
    public int getWidth() {
        return 200;
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    /**
     * The value is the redirects audit's label text, not a numeric count.
     */
    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport lhr) {
        return lhr.getAudits().getRedirects().getNoRedirectsLabel();
    }

    /**
     * The raw value is cast to String, so anything this column extracts must be a String or null.
     */
    @Override
    public boolean matches(Object raw, ApiMetrics apiMetrics) {
        return OptimizationAudits.isNotRedirectsAudit((String) raw);
    }
}
