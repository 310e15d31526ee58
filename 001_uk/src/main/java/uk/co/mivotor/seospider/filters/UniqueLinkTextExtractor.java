/*
 * Supplies a social-tag element extractor: for a link it returns the contents of its social meta
 * tags of one fixed type, without case-insensitive repeats, and it judges a link valid only when
 * the given filter both accepts it and finds social tags on it.
 */
package uk.co.mivotor.seospider.filters;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import seo.spider.seoelements.ElementExtractor;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.SocialMetaTag;
import uk.co.mivotor.seospider.data.SocialMetaTag2;

final class UniqueLinkTextExtractor implements ElementExtractor {

    private SocialMetaTag2 linkType;
    private SocialElementFilter filter;

    UniqueLinkTextExtractor(SocialElementFilter filter, SocialMetaTag2 linkType) {
        this.linkType = linkType;
        this.filter = Objects.requireNonNull(filter);
    }

    @Override
    public final List<String> extract(AbstractLink link) {
        // The case-insensitive set makes the first spelling win: contents "Home", "home", "About"
        // give ["Home", "About"], and Stream.toList returns an unmodifiable list.
        Set<String> seen = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        return link.getSocialMetaTags()
                .stream()
                .filter(tag -> tag.getType() == linkType)
                .map(SocialMetaTag::getContent)
                .filter(seen::add)
                .toList();
    }

    @Override
    public final boolean isValid(AbstractLink link) {
        return filter.accepts(link) && filter.hasSocialTags(link);
    }
}
