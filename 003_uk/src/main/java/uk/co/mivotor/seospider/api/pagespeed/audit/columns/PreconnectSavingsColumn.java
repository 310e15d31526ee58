/*
 * Supplies an insights column with the milliseconds that preconnecting candidate origins could
 * save, read from the network-dependency-tree insight. A row passes the filter only when
 * ColumnChecks.isPositive accepts the extracted value. There is no format or headerName override,
 * and the millisecond unit sits directly in localizedName.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class PreconnectSavingsColumn extends BaseColumn {

    @Override
    public String localizedName() {
        // The translated name is combined with ColumnUnit.MS and no category, so the unit is part
        // of the name itself.
        return ColumnLabels.build(Messages.translate("pagespeed.column.insight.preconnect_candidates"), null, ColumnUnit.MS);
    }

    @Override
    public String title() {
        return "Preconnect Candidates Savings";
    }

    @Override
    public int position() {
        return 250;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // The savings figure in milliseconds is returned unchanged from the insight, typed INT by
        // valueType.
        return report.getAudits().getNetworkDependencyTreeInsight().getPreconnectCandidateSavingsMs();
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        // Decides on the value alone and leaves the metrics argument unused, the reverse of
        // LegacyJavascriptSavingsColumn, which looks only at the metrics.
        return ColumnChecks.isPositive(value);
    }
}
