/*
 * Lists the report categories shown for PageSpeed results, each with a display label that both
 * id2140107084() and toString() return; JSON_RESPONSE's label is empty.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public enum LighthouseCategory
{
	OVERVIEW("Overview"),
	CRUX_METRICS("CrUX Metrics"),
	LIGHTHOUSE_METRICS("Lighthouse Metrics"),
	OPPORTUNITIES("Opportunities"),
	DIAGNOSTICS("Diagnostics"),
	JSON_RESPONSE("");

	private final String mCategory;

	LighthouseCategory(String category)
	{
		mCategory = category;
	}

	public final String id2140107084()
	{
		return mCategory;
	}

	@Override public final String toString()
	{
		return mCategory;
	}

	/**
	 * All categories except the raw JSON response.
	 */
	public static Collection<LighthouseCategory> id()
	{
		// Copied into an ArrayList because the Arrays.asList view is fixed-size and its remove
		// would throw; each call returns a fresh, modifiable list.
		List<LighthouseCategory> categories = new ArrayList<>(Arrays.asList(LighthouseCategory.values()));
		categories.remove(JSON_RESPONSE);
		return categories;
	}
}
