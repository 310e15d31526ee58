/*
 * Holds the DataTables object of a response. Gson fills AnchorTextTable from the "AnchorText" key
 * and IndexItemInfoTable from the "Results" key, and whichever key the response lacks stays null.
 */
package uk.co.mivotor.seospider.api.majestic.response;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.seospider.api.majestic.anchors.IndexItemInfoTable;

/** Contains the list of results, if any */
@DontObfuscate(reason = "JSON")
class MajesticDataTable
{
	// parsed directly by Gson
	@SerializedName("AnchorText")
	MajesticAnchorTextTable AnchorTextTable;
	@SerializedName("Results")
	IndexItemInfoTable IndexItemInfoTable;

	@Override
	public String toString()
	{
		return "MajesticDataTable ["
				+ "AnchorTextTable=" + AnchorTextTable
				+ "IndexItemInfoTable=" + IndexItemInfoTable
				+ ']';
	}
}
