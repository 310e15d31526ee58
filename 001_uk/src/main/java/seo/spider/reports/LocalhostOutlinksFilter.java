/*
 * Defines a links-tab filter over internal and external hyperlinks that matches outlinks whose
 * element path UrlUtils reports as localhost. It reports itself as disabled. The results and diff
 * arguments to matches are ignored, so the decision rests on the link alone.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.utils.urlops.UrlUtils;

public final class LocalhostOutlinksFilter extends ElementFilterBase
{
    public LocalhostOutlinksFilter()
    {
        super(SeoElementFilterKey.LINKS_LOCAL_HOST_OUTLINKS,
                EnumSet.of(LinkType2.INTERNAL_HYPERLINKS, LinkType2.EXTERNAL_HYPERLINKS));
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    protected String getMessageKey()
    {
        return "tab.links.filter.localhost_outlinks";
    }

    @Override
    public LinkDirection getDirection()
    {
        return LinkDirection.OUTLINKS;
    }

    @Override
    public boolean matches(CrawlSessionResults results, DiffType diff, Link link)
    {
        return UrlUtils.isLocalhost(link.getElementPath());
    }
}
