package uk.co.mivotor.seospider.api.majestic.response;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Headers block of the anchor-text table, naming the item that was analysed.
 */
@DontObfuscate(reason = "JSON")
class MajesticAnchorTextHeaders
{
	// parsed directly by Gson, so the field names match the JSON keys
	String OrigItem; //Analyzed item

	@Override
	public String toString()
	{
		return "MajesticHeadersElem [OrigItem=" + OrigItem + "]";
	}
}
