package seo.spider.g;

import java.util.EnumSet;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id649765253;

/**
 * A filter to return external links which are opened in a
 * new window/tab (target set to "_blank") and have neither
 * of the two checked rel flags set.
 */
public final class UnsafeCrossOriginFilter extends BaseFilter {

    public UnsafeCrossOriginFilter() {
        // Only external hyperlinks are considered, shown from the source page's outlinks.
        super(seo.spider.seoelements.id1804985146.id, EnumSet.of(ColumnType.SOURCE,
                ColumnType.SOURCE_SEGMENTS, ColumnType.DESTINATION, ColumnType.DESTINATION_SEGMENTS, ColumnType.ANCHOR,
                ColumnType.ALT_TEXT, ColumnType.TARGET, ColumnType.REL), EnumSet.of(LinkType.EXTERNAL_HYPERLINKS));
    }

    @Override
    public boolean id1986286646(id1801461608 crawlResults, id results, id117210739 link) {
        // Only hyperlinks carry a target and rel flags; any other link type never matches.
        if (link instanceof id649765253) {
            id649765253 i = (id649765253)link;
            // Target must be exactly "_blank"; the comparison is case-sensitive, so "_BLANK" does
            // not match. Either rel flag being set excludes the link.
            return i.id2070281971().equals("_blank") && !i.id1575318163() && !i.id1310657467();
        }

        return false;
    }

    @Override
    protected String id234677204() {
        return "tab.security.filter.unsafecrossorigin";
    }

    @Override
    public Direction id1986286646() {
        return Direction.OUTLINKS;
    }

}
