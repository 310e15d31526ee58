package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.utils.url2.UrlUtils;

/**
 * Overview column counting third-party resources, judged against the authority of the page's final
 * URL.
 */
public final class ThirdPartyCountColumn extends BaseMetricColumn {

    @Nullable
    @Override
    protected Object extractRaw(LighthouseReport report) {
        // Falls back to an empty authority when the final URL has none, so the count still runs
        // rather than failing.
        final String authority = UrlUtils.getAuthority(report.getFinalUrl())
                .orElse("");
        // The authority decides which resources count as third party, so a redirect that changes
        // host changes the result.
        return report.getAudits()
                .getResourceSummary()
                .getThirdPartyCount(authority);
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String getKey() {
        return "Third Party Count";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format("Third Party", ColumnKind.COUNT, null);
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 134;
    }
}
