/*
 * Defines an integer overview column counting network requests measured against the authority of
 * the page's final URL. The authority is taken from the final URL first and then handed to the
 * network-requests audit, which does the counting.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.utils.urlops.UrlUtils;

public final class ThirdPartyCountColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "Third Party Count";
    }

    @Override
    public int position() {
        return 134;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // When no authority can be taken from the final URL, orElse supplies an empty string, so
        // the count call always gets a non-null argument.
        String authority = UrlUtils.getAuthority(audits.getFinalUrl()).orElse("");
        // The counting itself, including how requests are matched against the authority, is done
        // by the network-requests audit.
        return audits.getAudits().getNetworkRequests().countExcludingUrl(authority);
    }

    @Override
    public String localizedName() {
        // The label uses a fixed English "Third Party" text with the count category, not a
        // translated message.
        return ColumnLabels.build("Third Party", ColumnCategory.COUNT, null);
    }
}
