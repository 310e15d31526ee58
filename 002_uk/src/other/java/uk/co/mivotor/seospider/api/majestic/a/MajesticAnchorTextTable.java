/*
 * Table of anchor-text rows read from Data, along with its Headers; Data defaults to an immutable
 * empty list, so callers must not add to it.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class MajesticAnchorTextTable {
	@SerializedName("Headers")
	private id406866189 headers = new id406866189();

	@SerializedName("Data")
	List<MajesticAnchorTextMetrics> data = Collections.emptyList();

	@Override
	public final String toString() {
		return "MajesticAnchorTextTable [Headers=" + headers + ", Data=" + data + "]";
	}
}
