/*
 * Selects meta tags by name attribute, compared case-insensitively, so that page checks can work
 * on just the description, keywords or robot-directive subsets of a page's tags.
 */
package uk.co.mivotor.seospider.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for filtering meta tag collections.
 */
public final class MetaFilters {
    public static List<MetaTag> getDescriptionAndKeywordsTags(final List<MetaTag> mMetaTags) {
        return filterByName("description", mMetaTags);
    }

    /**
     * Returns the content of the first matching tag in list order, or an empty string when none
     * matches; for example, tags [keywords, Description] give the second tag's content.
     */
    public static String getDescription(final List<MetaTag> mMetaTags) {
        String result = "";
        final List<MetaTag> filtered = filterByName("description", mMetaTags);
        if (!filtered.isEmpty()) {
            result = filtered.getFirst().getContent();
        }
        return result;
    }

    public static List<MetaTag> getKeywords(final List<MetaTag> mMetaTags) {
        return filterByName("keywords", mMetaTags);
    }

    /**
     * Keeps tags named robots, robot or googlebot in any letter case, in list order, in a new list
     * the caller may modify.
     */
    public static List<MetaTag> getRobotsTags(final List<MetaTag> mMetaTags) {
        final List<MetaTag> robots = new ArrayList<>();
        for (final MetaTag mMetaTag : mMetaTags) {
            if ("robots".equalsIgnoreCase(mMetaTag.getName()) || "robot".equalsIgnoreCase(mMetaTag.getName())
                    || "googlebot".equalsIgnoreCase(mMetaTag.getName())) {
                robots.add(mMetaTag);
            }
        }
        return robots;
    }

    /**
     * Filter tags by name.
     */
    private static List<MetaTag> filterByName(final String name, final List<MetaTag> mMetaTags) {
        // Stream.toList returns an unmodifiable list, so callers of these filters must copy the
        // result before adding to it.
        return mMetaTags.stream().filter(m -> m.getName().equalsIgnoreCase(name)).toList();
    }
}
