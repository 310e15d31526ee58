package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.I18n;

/**
 * Column showing total number of requests made by the page.
 */
public final class TotalRequestsColumn extends BaseColumn {

    @Override
    public final ColumnValueType getDataType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedAudit getSection() {
        return PageSpeedAudit.OVERVIEW;
    }

    @Override
    public final String getTitle() {
        return "Total Requests";
    }

    @Override
    public final String getHeader() {
        return I18n.translate("pagespeed.column.total_requests");
    }

    @Override
    public final int getWidth() {
        return 117;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        return psiData.getAudits().getDetails().getItems();
    }
}
