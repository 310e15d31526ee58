/*
 * Keeps the raw score as parsed and hands it out as an Integer through
 * PageSpeedConverter.toPercentInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.categories;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class Performance {

	private Double score;

	public Integer getScore() {
		return PageSpeedConverter.toPercentInteger(score);
	}
}
