/*
 * Holder pairing a match flag with a list of links; both are set once in the constructor, and
 * getLinks hands back the same list reference it was given.
 */
package seo.spider.seoelements;

import java.util.List;

import uk.co.mivotor.seospider.data.Link;

final class LinkSearchResult {

    private final boolean matched;
    private final List<Link> links;

    public LinkSearchResult(boolean matched, List<Link> links) {
        this.matched = matched;
        this.links = links;
    }

    public final List<Link> getLinks() {
        return links;
    }

    public final boolean getMatched() {
        return matched;
    }
}
