/*
 * Wraps the Matches object of DataTables; the initializer keeps it non-null when that key is
 * absent.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

final class MajesticMatchesTable {

	@SerializedName("Matches")
	id499292051 matches = new id499292051();

	@Override
	public final String toString() {
		return "Matches [" + matches + "]";
	}
}
