/*
 * Answers yes/no and lookup questions over one page's list of social meta tags, filtering by
 * platform or by tag type. Every query streams the whole list held from construction.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.data.SocialMetaTag;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.data.SocialPlatform;

final class RecordQuery {

    private final List<SocialMetaTag> tags;


    RecordQuery(final List<SocialMetaTag> tags) {
        this.tags = tags;
    }


    final boolean noneOnNetwork(final SocialPlatform network) {
        return tags.stream().noneMatch(s -> s.getType().getNetwork() == network);
    }


    final boolean allTypesHaveContent(final SocialPlatform network) {
        // Vacuously true when valuesFor returns no types for the network.
        return SocialMetaTag2.valuesFor(network).stream().allMatch(this::hasContentFor);
    }


    final boolean hasContentFor(final SocialMetaTag2 type) {
        return tags.stream().anyMatch(s -> s.getType() == type && s.hasContent());
    }


    final boolean hasOtherTypeMatch(final SocialPlatform network) {
        // EnumSet.add returns false on a type's second occurrence, so two tags of one type give
        // true while one tag each of two types gives false.
        final var seen = EnumSet.noneOf(SocialMetaTag2.class);
        return tags.stream()
                   .filter(s -> s.getType().getNetwork() == network)
                   .anyMatch(s -> !seen.add(s.getType()));
    }


    final boolean hasFlaggedMatch(final SocialMetaTag2 type) {
        return tags.stream().anyMatch(s -> s.getType() == type && s.isRelativeUrl());
    }


    final boolean hasUnlinkedMatch(final SocialPlatform network) {
        return tags.stream().anyMatch(s -> s.getType().getNetwork() == network && !s.isInHead());
    }


    final boolean hasDynamicMatch() {
        // Only X-network tags count; true when any of them uses the property attribute.
        return tags.stream().anyMatch(s -> s.getType().getNetwork() == SocialPlatform.X && s.isUsesPropertyAttribute());
    }


    final Optional<String> findResolvedUrl(final SocialMetaTag2 type) {
        // Tags with an empty resolved URL are skipped; the first remaining one in list order wins.
        return tags.stream()
                   .filter(s -> s.getType() == type && !s.getResolvedUrl().isEmpty())
                   .map(SocialMetaTag::getResolvedUrl)
                   .findFirst();
    }


    final Collection<String> resolvedUrls(final SocialMetaTag2 type) {
        // LinkedHashSet drops duplicate URLs and keeps first-seen order.
        final var urls = new LinkedHashSet<String>();
        tags.stream()
            .filter(s -> s.getType() == type && !s.getResolvedUrl().isEmpty())
            .forEach(s -> urls.add(s.getResolvedUrl()));
        return urls;
    }

}
