/*
 * Immutable dimension lists: PAGE_PATH holds the three host-plus-path dimensions, and ALL holds
 * those three in the same order plus the full page URL one.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.util.List;

public final class GA4Dimensions {

	public static final List<GA4Dimension> ALL = List.of(
		new GA4LandingPagePlusQueryStringDimension(),
		new GA4LandingPagePathDimension(),
		new GA4PagePathPlusQueryStringDimension(),
		new GA4FullPageURLDimension()
	);

	public static final List<GA4Dimension> PAGE_PATH = List.of(
		new GA4LandingPagePlusQueryStringDimension(),
		new GA4LandingPagePathDimension(),
		new GA4PagePathPlusQueryStringDimension()
	);

}
