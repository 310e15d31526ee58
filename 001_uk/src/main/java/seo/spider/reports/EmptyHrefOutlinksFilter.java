/*
 * Reports internal and external hyperlink outlinks whose anchor has an empty href attribute. It is
 * always enabled and labelled through its message key.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AhrefLink;
import uk.co.mivotor.seospider.data.Link;

public final class EmptyHrefOutlinksFilter extends ElementFilterBase
{
    public EmptyHrefOutlinksFilter()
    {
        super(SeoElementFilterKey.LINKS_EMPTY_HREF_OUTLINKS, 
                EnumSet.of(LinkType2.INTERNAL_HYPERLINKS, 
                        LinkType2.EXTERNAL_HYPERLINKS));
    }
    
    @Override
    public final boolean matches(CrawlSessionResults session, DiffType diffType, Link link)
    {
        // Only AhrefLink instances carry the empty-href flag, so any other link type, and null,
        // since instanceof is false for null, does not match.
        boolean emptyHref = false;
        if (link instanceof AhrefLink)
        {
            AhrefLink ahrefLink = (AhrefLink)link;
            emptyHref = ahrefLink.isEmptyHrefAttribute();
        }
        return emptyHref;
    }
    
    @Override
    public final LinkDirection getDirection()
    {
        return LinkDirection.OUTLINKS;
    }
    
    @Override
    public final boolean isEnabled()
    {
        return true;
    }
    
    @Override
    protected final String getMessageKey()
    {
        return "tab.links.filter.empty_href_outlinks";
    }
}
