/*
 * Index-item-info response whose DataTables holds the "Results" table, returned by getData.
 */
package uk.co.mivotor.seospider.api.majestic.response;

import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class MajesticIndexItemInfo extends AbstractMajesticApiResponse
{
	/**
	 * Matches the five topic and value pairs, numbered 0 to 4, in MajesticIndexItemInfoMetrics.
	 */
	public static final int TOPICAL_TRUST_FLOW_COUNT = 5;

	/** Contains the list of results, if any */
	private MajesticDataTable DataTables;

	public List<MajesticIndexItemInfoMetrics> getData()
	{
		// Throws NullPointerException when DataTables or its Results table was absent from the
		// JSON.
		return DataTables.IndexItemInfoTable.data;
	}

	@Override
	public String toString()
	{
		return "MajesticIndexItemInfo ["
				+ super.toString()
				+ ", DataTables=" + DataTables
				+ ']';
	}
}
