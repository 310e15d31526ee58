package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.utils.text.TextUtils2;

public enum ChangeColour {
	/**
	 * Chooses which sign shows green: POSITIVE_GREEN colours rises green, NEGATIVE_GREEN colours
	 * falls green.
	 */
	POSITIVE_GREEN("overview-table-cell-green", "overview-table-cell-red"),
	NEGATIVE_GREEN("overview-table-cell-red", "overview-table-cell-green");

	private final String positiveStyle;
	private final String negativeStyle;

	ChangeColour(final String positiveStyle, final String negativeStyle) {
		this.positiveStyle = positiveStyle;
		this.negativeStyle = negativeStyle;
	}

	/**
	 * Get the style class to apply based on whether the number is positive, negative or zero.
	 * Zero gets no style.
	 */
	public final String styleFor(final Number number) {
		// Returns null for zero, so the cell's id is cleared.
		return TextUtils2.selectBySign(number, this.negativeStyle, null, this.positiveStyle);
	}
}
