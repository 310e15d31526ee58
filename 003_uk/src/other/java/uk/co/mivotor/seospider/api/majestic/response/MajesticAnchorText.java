/*
 * Anchor-text response that reads its original item and rows from the "AnchorText" table inside
 * DataTables.
 */
package uk.co.mivotor.seospider.api.majestic.response;

import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class MajesticAnchorText extends AbstractMajesticApiResponse
{
	public static final int NUM_ITEMS = 10;

	/** Contains the list of results, if any */
	private MajesticDataTable DataTables;

	public String getOrigItem()
	{
		// Throws NullPointerException if the response had no DataTables, table or Headers object,
		// because Gson leaves absent objects null.
		return DataTables.AnchorTextTable.Headers.OrigItem;
	}

	public List<MajesticAnchorTextMetrics> getData()
	{
		return DataTables.AnchorTextTable.Data;
	}

	@Override
	public String toString()
	{
		return "MajesticAnchorText ["
				+ super.toString()
				+ ", DataTables="
				+ DataTables
				+ ']';
	}
}
