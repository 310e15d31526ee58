package uk.co.mivotor.seospider.api.pagespeed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Extracted main sections of the PageSpeed JSON insights.
 */
public enum PageSpeedSection {
    OVERVIEW("Overview"),
    CRUX_METRICS("CrUX Metrics"),
    LIGHTHOUSE_METRICS("Lighthouse Metrics"),
    OPPORTUNITIES("Opportunities"),
    DIAGNOSTICS("Diagnostics"),
    MOBILE_FRIENDLY("Mobile Friendly"),
    ACCESSIBILITY("Accessibility"),
    /**
     * JSON_RESPONSE has an empty title and is left out of the display list.
     */
    JSON_RESPONSE("");

    private final String title;

    PageSpeedSection(final String s) {
        title = s;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public final String toString() {
        return title;
    }

    /**
     * Gets a list of the sections that we actually want to display.
     *
     * @return a list of the sections that we actually want to display
     */
    public static Collection<PageSpeedSection> getDisplaySections() {
        // Copied into an ArrayList because the Arrays.asList view cannot remove elements.
        final List<PageSpeedSection> pageSpeedSections = new ArrayList<>(
            Arrays.asList(values()));
        pageSpeedSections.remove(JSON_RESPONSE);
        return pageSpeedSections;
    }
}
