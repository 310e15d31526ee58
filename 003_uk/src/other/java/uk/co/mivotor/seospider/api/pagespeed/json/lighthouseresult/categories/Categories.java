/*
 * Holds category results; the performance entry is pre-built so getPerformance is non-null even
 * when the JSON lacks it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.categories;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class Categories {

	private Performance performance;

	public Categories() {
		performance = new Performance();
	}

	public Performance getPerformance() {
		return performance;
	}
}
