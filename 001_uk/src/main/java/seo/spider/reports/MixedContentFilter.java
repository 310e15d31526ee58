/*
 * Flags resource links whose element path is plain HTTP, exporting only the type, source and
 * destination columns, reported as outlinks.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkTypeGroups;
import uk.co.mivotor.utils.urlops.UrlUtils;

public final class MixedContentFilter extends ElementFilterBase {

    public MixedContentFilter() {
        super(SeoElementFilterKey.SECURITY_MIXED_CONTENT,
                EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS,
                        ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS),
                EnumSet.allOf(LinkType2.class));
    }

    /**
     * Overrides the base's accept-all match. A link matches only when its type is in the resource
     * type group and UrlUtils.isHttp accepts its element path, so non-resource links never match.
     */
    @Override
    public boolean matches(CrawlSessionResults results, DiffType diffType, Link link) {
        return LinkTypeGroups.resourceTypes.contains(link.getType()) && UrlUtils.isHttp(link.getElementPath());
    }

    @Override
    public LinkDirection getDirection() {
        return LinkDirection.OUTLINKS;
    }

    @Override
    protected String getMessageKey() {
        return "tab.security.filter.mixedcontent";
    }
}
