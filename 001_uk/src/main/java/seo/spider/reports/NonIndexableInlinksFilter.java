/*
 * Lists internal hyperlink inlinks under the non-indexable-inlinks-only filter key; isEnabled
 * returns false and matching comes from the base class.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class NonIndexableInlinksFilter extends ElementFilterBase
{
    public NonIndexableInlinksFilter()
    {
        super(SeoElementFilterKey.LINKS_NON_INDEXABLE_PAGE_INLINKS_ONLY, 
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
        return "tab.links.filter.non_indexable_inlinks_only";
    }
}
