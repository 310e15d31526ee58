package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.OptimizationAudits;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * PageSpeed Server Responds Quickly insight.
 */
public final class ServerResponseQuickly extends BaseMetricColumn {
    /**
     * The key is fixed, while the name comes from the messages bundle.
     */
    @Override
    public String getKey() {
        return "Server Responds Quickly";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.insight.server_responds_quickly");
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport report) {
        // The cell holds the audit's text label, hence the string column type.
        return report.getAudits().getServerResponse().getLabel();
    }

    /**
     * The cast relies on extractRaw always producing a string label for this column.
     */
    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return OptimizationAudits.isNotServerResponseAudit((String) value);
    }

    @Override
    public int getWidth() {
        return 250;
    }
}
