/*
 * Holds a boot-up-time audit's item list, which defaults to an immutable empty list, so a missing
 * items key yields an empty list, not null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON") public class BootUpTime$Details
{
	private List<BootUpTime$Details$Item> items = Collections.emptyList();

	public List<BootUpTime$Details$Item> getItems()
	{
		return items;
	}
}
