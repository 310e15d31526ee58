/*
 * Lists the two font weights; Gson maps the lowercase JSON names to the constants, toString gives
 * the capitalised label, and value keeps the lowercase string.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

public enum FontWeight {
	@SerializedName("normal") NORMAL("Normal", "normal"),
	@SerializedName("bold") BOLD("Bold", "bold");

	private String displayName;
	final String value;

	FontWeight(final String displayName, final String value) {
		this.displayName = displayName;
		this.value = value;
	}

	@Override
	public final String toString() {
		return displayName;
	}
}
