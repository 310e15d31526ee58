package seo.spider.g;

import java.util.EnumSet;
import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Non-Descriptive Anchor Text Outlinks Filter : internal hyperlink outlinks whose anchor text is in the non-descriptive anchor text list.
 */
public final class NonDescriptiveAnchorTextOutlinksFilter extends id896187477 {

    public NonDescriptiveAnchorTextOutlinksFilter() {
        // Only internal hyperlinks are checked by this filter.
        super(SeoElementFilterKey.LINKS_NON_DESCRIPTIVE_ANCHOR_TEXT_OUTLINKS, EnumSet.of(id1666320373.INTERNAL_HYPERLINKS));
    }

    @Override
    public final boolean id1986286646(final seo.spider.results.id1801461608 allResults, final seo.spider.results.id results,
            final uk.co.mivotor.seospider.data.id117210739 element) {

        // Elements of any other type never match.
        if (element instanceof uk.co.mivotor.seospider.data.id649765253) {
            final uk.co.mivotor.seospider.data.id649765253 link = (uk.co.mivotor.seospider.data.id649765253) element;
            // get anchor text list
            final List<String> nonDescriptiveAnchor = allResults.id406866189().id2019801722().id1986286646();

            // The list is read from allResults on every call, so configuration changes apply to
            // the next element checked.
            return uk.co.mivotor.seospider.data.id1552810295.id1986286646(link.id995128248(), nonDescriptiveAnchor);
        }

        return false;
    }

    @Override
    public final id1066605186 id1986286646() {
        return id1066605186.OUTLINKS;
    }

    @Override
    protected final String id234677204() {
        return "tab.links.filter.non_descriptive_anchor_text_outlinks";
    }

    @Override
    public final boolean id142006137() {
        return false;
    }

}
