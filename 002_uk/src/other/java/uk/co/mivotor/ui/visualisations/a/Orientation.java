/*
 * Four layout directions, each holding a label key and a CSS value. @SerializedName makes Gson use
 * the same hyphenated string as the CSS value, so LEFT_TO_RIGHT is written as "left-to-right".
 * id142006137 returns the constant name, while id1986286646 and toString return the text a helper
 * looks up from the label key.
 */
package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.id558649308;

public enum Orientation implements id558649308 {
	@SerializedName("right-to-left") RIGHT_TO_LEFT("visualisations.right_to_left.label", "right-to-left"),
	@SerializedName("left-to-right") LEFT_TO_RIGHT("visualisations.left_to_right.label", "left-to-right"),
	@SerializedName("top-to-bottom") TOP_TO_BOTTOM("visualisations.top_to_bottom.label", "top-to-bottom"),
	@SerializedName("bottom-to-top") BOTTOM_TO_TOP("visualisations.bottom_to_top.label", "bottom-to-top");
	private final String labelKey;
	private final String cssValue;

	Orientation(String labelKey, String cssValue) {
		this.labelKey = labelKey;
		this.cssValue = cssValue;
	}

	@Override
	public String id142006137() {
		return name();
	}

	@Override
	public String id1986286646() {
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646(labelKey);
	}

	public String getCssValue() {
		return cssValue;
	}

	@Override
	public String toString() {
		return id1986286646();
	}
}
