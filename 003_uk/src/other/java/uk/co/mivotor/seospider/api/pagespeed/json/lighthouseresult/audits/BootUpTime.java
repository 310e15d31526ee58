/*
 * Reads a boot-up-time audit's numericValue and score as Gson fills them and converts both through
 * PageSpeedConverter: the value to a Float, the score to a rating string. The details object
 * defaults to an empty instance.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON") public class BootUpTime
{
	private BootUpTime$Details details = new BootUpTime$Details();
	private Double numericValue;
	private Double score;

	public Float getJsExecutionTimeMillis()
	{
		return PageSpeedConverter.asFloat(numericValue);
	}

	public String getJsExecutionTimeCategory()
	{
		return PageSpeedConverter.toRating(PageSpeedConverter.asDouble((Object) score));
	}

	public BootUpTime$Details getDetails()
	{
		return details;
	}
}
