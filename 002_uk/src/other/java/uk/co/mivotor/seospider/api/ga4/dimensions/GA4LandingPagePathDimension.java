/*
 * Host-plus-path dimension named "landingPage"; it requests "hostName" then "landingPage", the
 * order in which the inherited combine concatenates them.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.io.Serial;
import java.util.List;

public class GA4LandingPagePathDimension extends GA4AbstractPagePathDimension {

	@Serial
	private static final long serialVersionUID = 1L;

	private static final String NAME = "landingPage";

	@Override
	public final String getName() {
		return GA4LandingPagePathDimension.NAME;
	}

	@Override
	public final List<String> getApiFields() {
		return List.of("hostName", GA4LandingPagePathDimension.NAME);
	}
}
