package uk.co.mivotor.utils.config.section.controls;

import uk.co.mivotor.utils.settings.SearchableSettingsDialog;

public final class LayoutCalculator {

	/**
	 * Splits the space left under SearchableSettingsDialog.DIALOG_WIDTH, after fixed paddings and
	 * gaps, evenly between vertical margins.
	 */
	public static int computeOffset(int verticalMarginCount, int rowCount) {
		// A count of zero or less is rejected, which also prevents division by zero.
		if (verticalMarginCount <= 0) {
			throw new IllegalArgumentException();
		}

		final int availableHeight = SearchableSettingsDialog.DIALOG_WIDTH
									- 20
									- 15
									- (10 * (verticalMarginCount - 1));
		// Example with 3 margins: available is DIALOG_WIDTH minus 35 minus 20, minus 72 for three
		// 24 px rows, then integer-divided by 3.
		final int availableRowHeight = availableHeight - (verticalMarginCount * 24);
		return availableRowHeight / verticalMarginCount;
	}
}
