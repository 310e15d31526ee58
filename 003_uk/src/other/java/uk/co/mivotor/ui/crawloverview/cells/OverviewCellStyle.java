/*
 * Maps the sign of a number to a style class, where each constant pairs a green class and a red
 * class in opposite order.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.utils.text.TextUtils;

/**
 * Style classes for number cells, picked by the sign of the value
 */
public enum OverviewCellStyle
{
	/**
	 * The first argument is positiveStyle, so POSITIVE_GREEN gives positiveStyle the green class
	 * and NEGATIVE_GREEN gives it the red one.
	 */
	POSITIVE_GREEN("overview-table-cell-green", "overview-table-cell-red"),
	NEGATIVE_GREEN("overview-table-cell-red", "overview-table-cell-green");

	private final String positiveStyle;
	private final String negativeStyle;

	OverviewCellStyle(final String positiveStyle, final String negativeStyle)
	{
		this.positiveStyle = positiveStyle;
		this.negativeStyle = negativeStyle;
	}

	public final String styleFor(final Number value)
	{
		// Zero gets the null argument, so a zero value gets neither colour class.
		return TextUtils.pickBySign(value, negativeStyle, null, positiveStyle);
	}
}
