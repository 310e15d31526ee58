/*
 * Lists internal hyperlink inlinks under the nofollow-only filter key; isEnabled returns false,
 * and matching is left to ElementFilterBase.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class InternalNofollowInlinksFilter extends ElementFilterBase
{
    public InternalNofollowInlinksFilter()
    {
        super(SeoElementFilterKey.LINKS_INTERNAL_NOFOLLOW_INLINKS_ONLY, 
                EnumSet.of(LinkType2.INTERNAL_HYPERLINKS));
    }
    
    @Override
    public final LinkDirection getDirection()
    {
        return LinkDirection.INLINKS;
    }
    
    @Override
    public final boolean isEnabled()
    {
        return false;
    }
    
    @Override
    protected final String getMessageKey()
    {
        return "tab.links.filter.internal.nofollow.inlinks.only";
    }
}
