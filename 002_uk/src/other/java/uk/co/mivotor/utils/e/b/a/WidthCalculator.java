package uk.co.mivotor.utils.e.b.a;

import uk.co.mivotor.utils.settings.SearchableSettingsDialog;

/** Helps us calculate item widths based on a desired number to show up a large number of columns. */
public final class WidthCalculator {
		
	/** Figure out how wide each item is, if we want an amount to fit */
	public static int itemWidth(int amountToFit, int spaceBetween) {
		// Zero would divide by zero and negatives make no sense, so both are rejected.
		if(amountToFit <= 0) {
			throw new IllegalArgumentException();
		}
		int sum = SearchableSettingsDialog.id247932021;
		// Takes away fixed margins of 20 and 15 pixels from the base width.
		sum -= 20;
		sum -= 15;
		// Gaps between items: three items take 20 pixels.
		sum = sum - (10 *(amountToFit - 1)); // minus 10 pixels between each item
		sum -= (24 * amountToFit); // minus 24 pixels for each item
		
		// Integer division drops any remainder, e.g. 1000 - 35 - 20 - 72 = 873 for three items
		// gives 291 each.
		return sum / amountToFit;
	}

}
