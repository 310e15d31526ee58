/*
 * Defines two font weights: toString gives the display name for UI lists, and Gson writes each
 * constant as its lowercase value.
 */
package uk.co.mivotor.ui.visualisations;

import com.google.gson.annotations.SerializedName;

public enum FontWeightOption
{

	@SerializedName("normal")
	NORMAL("Normal", "normal"),
	@SerializedName("bold")
	BOLD("Bold", "bold");

	private String displayName;
	final String value;

	FontWeightOption(String name, String value) {
		this.displayName = name;
		this.value = value;
	}

	@Override
	public final String toString() {
		return this.displayName;
	}
}
