/*
 * Gson binding for a JSON object whose "Data" array becomes a list of id1491090013, and stays an
 * empty list when that key is absent.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class MajesticData {
    @SerializedName("Data")
	List<id1491090013> data = Collections.emptyList();
	
	@Override
	public final String toString() {
		return "Data [" + data + "]";
	}
}
