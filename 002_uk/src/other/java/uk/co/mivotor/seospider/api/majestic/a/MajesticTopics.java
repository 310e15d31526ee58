/*
 * Gson binding whose "Data" array becomes a list of id1042291041 and stays an empty list when that
 * key is absent.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class MajesticTopics {
    @SerializedName("Data")
	List<id1042291041> data = Collections.emptyList();
	
	@Override
	public final String toString() {
		return "Topics [Data=" + data + "]";
	}
}
