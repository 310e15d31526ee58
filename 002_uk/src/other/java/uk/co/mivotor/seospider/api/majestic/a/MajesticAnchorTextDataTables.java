/*
 * Holds the AnchorText table of an anchor-text response; the initializer keeps it non-null when
 * the JSON omits that key.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

final class MajesticAnchorTextDataTables {

	@SerializedName("AnchorText")
	MajesticAnchorTextTable anchorTextTable = new MajesticAnchorTextTable();

	@Override
	public final String toString() {
		return "MajesticDataTable [AnchorTextTable=" + anchorTextTable + "]";
	}
}
