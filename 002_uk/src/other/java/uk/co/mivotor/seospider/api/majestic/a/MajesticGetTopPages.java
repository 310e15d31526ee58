/*
 * Top-pages response: getTopPages reaches through the Matches table inside DataTables and returns
 * its rows, and the initializer here keeps that path non-null when the JSON omits DataTables.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MajesticGetTopPages extends AbstractMajesticApiResponse {

	@SerializedName("DataTables")
	private MajesticMatchesTable dataTables = new MajesticMatchesTable();

	/**
	 * @return top pages - never {@literal null}, may be empty.
	 */
	public final List<MajesticTopPageData> getTopPages() {
		return dataTables.matches.id1986286646;
	}

	@Override
	public String toString() {
		return "MajesticGetTopPages [" + super.toString() + ", DataTables=" + dataTables + "]";
	}
}
