package uk.co.mivotor.seospider.api.majestic.response;

import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Anchor-text table: a headers block plus one row per anchor text.
 */
@DontObfuscate(reason = "JSON")
class MajesticAnchorTextTable
{
	// parsed directly by Gson, so the field names match the JSON keys
	MajesticAnchorTextHeaders Headers;
	List<MajesticAnchorTextMetrics> Data;

	@Override
	public String toString()
	{
		return "MajesticAnchorTextTable ["
				+ "Headers=" + Headers
				+ ", Data=" + Data
				+ ']';
	}
}
