/*
 * Fixed, immutable lists of dimension instances. pagePathDimensions holds the three host-plus-path
 * dimensions, and allDimensions adds the full page URL dimension, whose value is already a whole
 * address.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public final class GA4DimensionLists {
    public static final List<GA4Dimension> allDimensions = List.of(new GA4LandingPagePlusQueryStringDimension(), new GA4LandingPagePathDimension(), new GA4PagePathPlusQueryStringDimension(), new GA4FullPageURLDimension());
    public static final List<GA4Dimension> pagePathDimensions = List.of(new GA4LandingPagePlusQueryStringDimension(), new GA4LandingPagePathDimension(), new GA4PagePathPlusQueryStringDimension());
}
