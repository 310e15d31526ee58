/*
 * Defines an integer column in the overview group for the number of network requests a page made,
 * counted from the Lighthouse network-requests audit. It has no header, filter or format override.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column showing total number of requests made by the page.
 */
public final class TotalRequestsColumn extends BaseColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public final PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public final String title() {
        return "Total Requests";
    }

    @Override
    public final String localizedName() {
        return Messages.translate("pagespeed.column.total_requests");
    }

    @Override
    public final int position() {
        return 117;
    }

    @Nullable @Override
    protected final Object extractValue(LighthouseResult psiData) {
        // Returns totalCount() from the same getNetworkRequests() object the size columns use.
        // Being a plain count, it skips the digital-storage formatting those columns apply.
        return psiData.getAudits().getNetworkRequests().totalCount();
    }
}
