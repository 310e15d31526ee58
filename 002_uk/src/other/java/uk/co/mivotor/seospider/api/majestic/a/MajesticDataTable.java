/*
 * Gson binding whose "Results" object maps to an id2017611188, created up front so the field
 * exists even when the key is absent.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

final class MajesticDataTable {
	@SerializedName("Results")
    id2017611188 results = new id2017611188();

	@Override
	public final String toString() {
		return "MajesticDataTable" + " [IndexItemInfoTable=" + results + "]";
	}
}
