/*
 * Lists external hyperlink outlinks for the HTML internal-tab filter, with the columns given in
 * the element set and the bulk export message key. matches and isEnabled are not overridden here,
 * so the base class decides both.
 */
package seo.spider.reports;

import java.util.EnumSet;

import uk.co.mivotor.seospider.filters.InternalTabFilter;

public final class ExternalLinksFilter extends ElementFilterBase
{
    public ExternalLinksFilter()
    {
        // Unlike the rel next/prev filter, this column set has no source or destination segments
        // and no unlinked column.
        super(InternalTabFilter.html, 
                EnumSet.of(ElementType2.TYPE,
                        ElementType2.SOURCE, 
                        ElementType2.DESTINATION,
                        ElementType2.SIZE_BYTES,
                        ElementType2.ALT_TEXT, ElementType2.ANCHOR,
                        ElementType2.STATUS_CODE, ElementType2.STATUS,
                        ElementType2.FOLLOW, ElementType2.TARGET, ElementType2.REL,
                        ElementType2.PATH_TYPE, ElementType2.LINK_PATH, ElementType2.LINK_POSITION, ElementType2.LINK_ORIGIN),
                EnumSet.of(LinkType2.EXTERNAL_HYPERLINKS));
    }
    
    @Override
    public final LinkDirection getDirection()
    {
        return LinkDirection.OUTLINKS;
    }

    @Override
    protected final String getMessageKey()
    {
        return "menu.bulkexport.links.external";
    }
}
