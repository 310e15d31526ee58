/*
 * Column filter for HTML form action outlinks, registered under the insecure form URL element key.
 * A link matches when UrlUtils.isHttp accepts its destination.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SecurityElement;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.utils.url2.UrlUtils;

public final class FormUrlInsecureFilter extends ColumnFilter {

    public FormUrlInsecureFilter() {
        // Passes the element key, the InlinkRecord columns (source, source segments, form action
        // link) and the single link report type this filter works with.
        super(SecurityElement.formUrlInsecureKey,
            EnumSet.of(InlinkRecord.SOURCE, InlinkRecord.SOURCE_SEGMENTS, InlinkRecord.FORM_ACTION_LINK),
            EnumSet.of(LinkReportType.HTML_FORM_ACTION));
    }

    @Override
    public final boolean matches(final ResultsManager results, final CrawlStorageType type,
            final Link value) {
        // Only the destination is tested, so the scheme of the page holding the form plays no
        // part.
        return UrlUtils.isHttp(value.getDestination());
    }

    @Override
    protected final String getTitleKey() {
        return "tab.security.filter.formurlinsecure";
    }

    @Override
    public final LinkDirection getDirection() {
        return LinkDirection.OUTLINKS;
    }
}
