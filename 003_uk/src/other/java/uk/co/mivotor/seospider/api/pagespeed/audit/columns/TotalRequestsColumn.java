/*
 * Supplies an overview column with the total number of requests taken from the resource summary of
 * a LighthouseResult, typed INT. Labels, header, formatting and filtering beyond the translated
 * name come from BaseColumn.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TotalRequestsColumn extends BaseColumn {

    @Override
    public String localizedName() {
        // The translated name with no unit or category added.
        return Messages.translate("pagespeed.column.total_requests");
    }

    @Override
    public String title() {
        return "Total Requests";
    }

    @Override
    public int position() {
        return 117;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // Reads getTotalRequests from the resource summary, and a null from it passes on as
        // @Nullable allows.
        return report.getAudits().getResourceSummary().getTotalRequests();
    }
}
