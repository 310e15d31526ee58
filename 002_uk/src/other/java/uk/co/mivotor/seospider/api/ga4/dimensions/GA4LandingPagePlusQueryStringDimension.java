/*
 * Host-plus-path dimension named "landingPagePlusQueryString"; "hostName" comes first in its field
 * list, since the inherited combine puts index 0 before index 1.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.io.Serial;
import java.util.List;

public class GA4LandingPagePlusQueryStringDimension extends GA4AbstractPagePathDimension {

	@Serial
	private static final long serialVersionUID = 1L;

	private static final String NAME = "landingPagePlusQueryString";

	@Override
	public final String getName() {
		return GA4LandingPagePlusQueryStringDimension.NAME;
	}

	@Override
	public final List<String> getApiFields() {
		return List.of("hostName", "landingPagePlusQueryString");
	}
}
