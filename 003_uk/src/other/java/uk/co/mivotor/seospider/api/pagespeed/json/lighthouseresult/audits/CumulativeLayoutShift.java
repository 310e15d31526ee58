/*
 * Holds the cumulative-layout-shift audit's numericValue and score, returning the value as a Float
 * and the score converted by PageSpeedConverter.toPercentInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON") public class CumulativeLayoutShift
{
	private Double numericValue;
	private Double score;

	public Float getCls()
	{
		return PageSpeedConverter.asFloat(numericValue);
	}

	public Integer getScore()
	{
		return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble((Object) score));
	}
}
