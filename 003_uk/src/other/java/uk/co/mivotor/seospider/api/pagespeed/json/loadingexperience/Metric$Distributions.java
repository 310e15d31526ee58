/*
 * One distribution bucket of a field metric, holding only its proportion.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class Metric$Distributions {

	private Float proportion;

	public Float getProportion() {
		return proportion;
	}
}
