/*
 * Defines an overview column counting third-party resources, computed by the resource-summary
 * audit against the authority of the report's final URL.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.utils.url2.UrlUtils;

public final class ThirdPartyCountColumn extends BaseColumn {

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // UrlUtils.getAuthority yields an Optional; when the final URL gives no authority, the
        // empty string is passed on instead of failing here.
        final String authority = UrlUtils.getAuthority(report.getFinalUrl())
                .orElse("");
        // The authority goes to getThirdPartyCount so the count is measured against the page's own
        // host part; the audit chain is dereferenced directly.
        return report.getAudits()
                .getResourceSummary()
                .getThirdPartyCount(authority);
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
    public String localizedName() {
        // An English phrase with the COUNT category and no unit, not passed through translation.
        return ColumnLabels.build("Third Party", ColumnCategory.COUNT, null);
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public int position() {
        return 134;
    }
}
