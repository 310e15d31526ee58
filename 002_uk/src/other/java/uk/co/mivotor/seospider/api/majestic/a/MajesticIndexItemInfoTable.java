/*
 * Wraps the Data array of an index-item response; without that key it stays an immutable empty
 * list.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class MajesticIndexItemInfoTable {

	@SerializedName("Data")
	List<id945878610> data = Collections.emptyList();

	@Override
	public final String toString() {
		return "MajesticIndexItemInfoTable [Data=" + data + "]";
	}
}
