/*
 * Base for two-field dimensions with primary field "hostName"; combine joins the first two values
 * directly, so "h" and "/p" give "h/p", and fewer than two values throw.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.io.Serial;
import java.util.List;

public abstract class GA4AbstractPagePathDimension extends AbstractGA4Dimension {

	@Serial
	private static final long serialVersionUID = 1L;

	private static String hostName = "hostName";

	@Override
	public final String combine(List<String> strings) {
		return strings.get(0) + strings.get(1);
	}

	@Override
	public final boolean isMultiField() {
		return true;
	}

	@Override
	public final String getPrimaryField() {
		return GA4AbstractPagePathDimension.hostName;
	}
}
