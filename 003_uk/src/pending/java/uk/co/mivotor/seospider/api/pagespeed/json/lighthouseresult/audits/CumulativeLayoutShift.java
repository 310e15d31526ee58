package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.id2140107084;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON") public class CumulativeLayoutShift
{
	/**
	 * Both values stay null when missing from the JSON; the getters pass the null on to the
	 * conversion helpers.
	 */
	private Double numericValue;
	private Double score;

	public Float getCls()
	{
		return id2140107084.id2140107084(numericValue);
	}

	public Integer getScore()
	{
		return id2140107084.id868855219(id2140107084.id2140107084((Object) score));
	}
}
