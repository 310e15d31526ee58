/*
 * Lists the two word cloud layouts; Gson maps the lowercase JSON names to the constants, and
 * toString gives the capitalised label for display.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

public enum WordCloudLayout {
	@SerializedName("archimedean") ARCHIMEDEAN("Archimedean", "archimedean"),
	@SerializedName("rectangular") RECTANGULAR("Rectangular", "rectangular");

	private String displayName;
	private String value;

	WordCloudLayout(final String displayName, final String value) {
		this.displayName = displayName;
		this.value = value;
	}

	@Override
	public final String toString() {
		return displayName;
	}
}
