/*
 * Filter that flags outgoing HTML form-action links whose decoded destination UrlUtils.isHttp
 * recognises as HTTP. It registers under the insecure-form-URL security key and limits itself to
 * three element columns and the form-action link type.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.Link;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.utils.urlops.UrlUtils;

public final class FormActionInsecureFilter
        extends ElementFilterBase {
    public FormActionInsecureFilter() {
        super(
                SeoElementFilterKey.SECURITY_FORM_URL_INSECURE,
                EnumSet.of(
                        ElementType2.SOURCE,
                        ElementType2.SOURCE_SEGMENTS,
                        ElementType2.FORM_ACTION_LINK),
                EnumSet.of(
                        LinkType2.HTML_FORM_ACTION));
    }

    @Override
    public final boolean matches(
            CrawlSessionResults results,
            DiffType mode,
            Link link) {
        // The decision rests solely on the link's decoded destination, so an encoded URL is judged
        // in the form it decodes to.
        return UrlUtils.isHttp(link.getDecodedDestination());
    }

    @Override
    protected final String getMessageKey() {
        return "tab.security.filter.formurlinsecure";
    }

    @Override
    public final LinkDirection getDirection() {
        // Matches are looked for among a page's outlinks, not its inlinks.
        return LinkDirection.OUTLINKS;
    }
}
