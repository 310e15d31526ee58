/*
 * A filter over internal hyperlinks, keyed to internal nofollow inlinks. It reads inlinks, returns
 * false from id142006137 and gives its label key; it passes no column set to the base constructor.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * A filter to return all URLs with internal nofollow inlinks.
 */
public final class InternalNofollowInlinksFilter extends BaseFilter {

    public InternalNofollowInlinksFilter() {
        super(SeoElementFilterKey.LINKS_INTERNAL_NOFOLLOW_INLINKS_ONLY, EnumSet.of(LinkType.INTERNAL_HYPERLINKS));
    }

    @Override
    public Direction id1986286646() {
        return Direction.INLINKS;
    }

    @Override
    public boolean id142006137() {
        return false;
    }

    @Override
    protected String id234677204() {
        return "tab.links.filter.internal.nofollow.inlinks.only";
    }
}
