package uk.co.mivotor.seospider.api.majestic.response;

import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * "Results" table of the index-item-info response; Data stays null if the key is absent.
 */
@DontObfuscate(reason = "JSON")
class MajesticIndexItemInfoTable
{
	// parsed directly by Gson, so the field names match the JSON keys
	List<MajesticIndexItemInfoMetrics> Data;

	@Override
	public String toString()
	{
		return "MajesticIndexItemInfoTable [Data=" + Data + "]";
	}
}
