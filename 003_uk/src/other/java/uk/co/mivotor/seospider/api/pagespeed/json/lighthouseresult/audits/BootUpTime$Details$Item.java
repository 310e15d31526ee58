/*
 * Holds one script's URL and its parse-compile, scripting and total timings as Gson reads them;
 * the timings are boxed Floats, so a missing value stays null rather than 0.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * One script's entry in the boot up time breakdown.
 */
@DontObfuscate(reason = "JSON") public class BootUpTime$Details$Item
{
	String url;
	Float scriptParseCompile;
	Float scripting;
	Float total;

	public String getUrl()
	{
		return url;
	}

	public Float getScriptParseCompile()
	{
		return scriptParseCompile;
	}

	public Float getScripting()
	{
		return scripting;
	}

	public Float getTotal()
	{
		return total;
	}
}
