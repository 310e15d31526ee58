/*
 * Gson binding that keeps only the "OrigItem" string of a header element and shows it in toString.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

final class MajesticHeadersElem {
    @SerializedName("OrigItem")
	private String origItem;

	@Override
	public final String toString() {
		return "MajesticHeadersElem [OrigItem=" + origItem + "]";
	}
}
