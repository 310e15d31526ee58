/*
 * Totals the transfer size of the page's network requests, excluding those for the page's own
 * authority, and gives the result as a byte count in the Overview group. extractValue derives the
 * authority from the report's final URL and passes it to the network-requests audit as the one to
 * exclude. format shows the integer as digital storage. The header adds a bytes unit to the size
 * label that localizedName uses.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.utils.urlops.UrlUtils;

/**
 * PageSpeed Third Party size column.
 */
public final class ThirdPartySize extends BaseColumn {
    @Override
    public String title() {
        return "Third Party Size";
    }

    @Override
    public String localizedName() {
        return ColumnLabels.build(TITLE, ColumnCategory.SIZE, null);
    }

    @Override
    public String headerName() {
        return ColumnLabels.build(TITLE, ColumnCategory.SIZE, ColumnUnit.BYTES);
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult report) {
        // Unwraps the Optional authority of the final URL; when the authority is absent, the
        // orElse fallback is passed on instead of the call failing.
        String domain = UrlUtils.getAuthority(report.getFinalUrl())
                .orElse("");
        return report.getAudits().getNetworkRequests().transferSizeExcludingUrl(domain);
    }

    @Override
    public String format(@Nullable Object totalBytes) {
        return ColumnValueFormatter.formatDigitalStorage(totalBytes);
    }

    @Override
    public int position() {
        return 123;
    }

    private static final String TITLE = "Third Party";
}
