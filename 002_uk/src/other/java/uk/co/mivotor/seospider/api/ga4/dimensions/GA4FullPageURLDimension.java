/*
 * Single-field dimension whose name, sole API field and primary field are all "fullPageUrl";
 * combine returns the first value.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.io.Serial;
import java.util.List;

public class GA4FullPageURLDimension extends AbstractGA4Dimension {

	@Serial
	private static final long serialVersionUID = 1L;

	private static final String NAME = "fullPageUrl";

	@Override
	public final String getName() {
		return GA4FullPageURLDimension.NAME;
	}

	@Override
	public final List<String> getApiFields() {
		return List.of("fullPageUrl");
	}

	@Override
	public final String getPrimaryField() {
		return "fullPageUrl";
	}

	@Override
	public final String combine(List<String> strings) {
		// getFirst throws on an empty list, so at least one value is needed.
		return strings.getFirst();
	}
}
