/*
 * Picks meta tags out of a list by name, ignoring case, and returns a new list each time, leaving
 * the input untouched.
 */
package uk.co.mivotor.seospider.data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Extracts meta tags from {@link MetaTag} instances using predicates on {@link MetaTag#getName()}
 */
public final class MetaTagFilters {

    public static List<MetaTag> getDescriptions(List<MetaTag> metas) {
        return filterByName("description", metas);
    }

    /**
     * Returns the content of the first description tag, or "" when there is none; with two
     * descriptions, the second is ignored.
     */
    public static String getDescriptionText(List<MetaTag> metaTags) {
        String desc = "";
        List<MetaTag> descs = filterByName("description", metaTags);
        if (!descs.isEmpty()) {
            desc = descs.get(0).getContent();
        }
        return desc;
    }

    public static List<MetaTag> getKeywords(List<MetaTag> metas) {
        return filterByName("keywords", metas);
    }

    public static List<MetaTag> getRobotsDirectives(List<MetaTag> metas) {
        List<MetaTag> robotsDirectives = new ArrayList<>();
        for (MetaTag meta : metas) {
            // Keeps tags named robots, robot or googlebot in any case. Comparing from the literal
            // means a tag with a null name is simply skipped.
            if ("robots".equalsIgnoreCase(meta.getName()) || "robot".equalsIgnoreCase(meta.getName()) || "googlebot".equalsIgnoreCase(meta.getName())) {
                robotsDirectives.add(meta);
            }
        }
        return robotsDirectives;
    }

    private static List<MetaTag> filterByName(final String name, final List<MetaTag> metas) {
        // Calls equalsIgnoreCase on the tag's name, so a tag whose name is null throws
        // NullPointerException.
        return metas.stream().filter(m -> m.getName().equalsIgnoreCase(name)).collect(Collectors.toList());
    }
}
