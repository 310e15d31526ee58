/*
 * Holds fixed, unmodifiable lists of dimensions; the page-path list is the full list without
 * fullPageUrl.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public final class Ga4Dimensions {
    public static final List<Ga4Dimension> ALL_DIMENSIONS = List.of(
            new GA4LandingPagePlusQueryStringDimension(),
            new GA4LandingPagePathDimension(),
            new GA4PagePathPlusQueryStringDimension(),
            new GA4FullPageURLDimension()
    );

    /**
     * These are separate instances from those in ALL_DIMENSIONS, but class-based equality makes
     * them equal to their counterparts there.
     */
    public static final List<Ga4Dimension> PAGE_PATH_DIMENSIONS = List.of(
            new GA4LandingPagePlusQueryStringDimension(),
            new GA4LandingPagePathDimension(),
            new GA4PagePathPlusQueryStringDimension()
    );
}
