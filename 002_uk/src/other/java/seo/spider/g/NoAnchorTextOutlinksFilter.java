/*
 * A filter over internal hyperlink outlinks that matches a link when it has neither of two text
 * values. It returns false from id142006137 and supplies its label key.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id649765253;

/**
 * A filter to return all URLs with no anchor text in outlinks.
 */
public final class NoAnchorTextOutlinksFilter extends BaseFilter {

    public NoAnchorTextOutlinksFilter() {
        super(SeoElementFilterKey.LINKS_NO_ANCHOR_TEXT_OUTLINKS, EnumSet.of(LinkType.INTERNAL_HYPERLINKS));
    }

    @Override
    public boolean id1986286646(id1801461608 crawlResults, id results, id117210739 link) {

        // A link that is not an id649765253 can't carry the text values, so it never matches.
        if (!(link instanceof id649765253)) {
            return false;
        }

        id649765253 hyperlink = (id649765253) link;

        // Both values must be empty to match: if the first is empty but the second holds text, the
        // result is false.
        return hyperlink.id995128248().isEmpty() && hyperlink.id284993349().isEmpty();
    }

    @Override
    public Direction id1986286646() {
        return Direction.OUTLINKS;
    }

    @Override
    public boolean id142006137() {
        return false;
    }

    @Override
    protected String id234677204() {
        return "tab.links.filter.no_anchor_text_outlinks";
    }
}
