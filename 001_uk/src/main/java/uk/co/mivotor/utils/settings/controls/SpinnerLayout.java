package uk.co.mivotor.utils.settings.controls;

import uk.co.mivotor.utils.settings.SearchableSettingsDialog;

/**
 * Spinner layout calculations based on the settings dialog width.
 */
public final class SpinnerLayout {

  /**
   * Width per spinner. For a width of 800 with 3 spinners: 800-20-15=765, minus 20 spacing gives
   * 745, minus 72 gives 673, and 673/3=224.
   */
  public static int computeSpacing(final int numberOfSpinners, final int mediumHeaderLength) {
    // Zero or a negative count throws.
    if (numberOfSpinners <= 0) {
      throw new IllegalArgumentException();
    }
    final int dialogWidth = SearchableSettingsDialog.DIALOG_WIDTH; // Available width for everything.
    final int paddingWidth = 20; // Accept 10px padding on left/right
    final int marginWidth = 15; // Margin after the last element and the border.

    // Subtract fixed elements only once
    final int availableForElements = dialogWidth - paddingWidth - marginWidth;

    // Subtract spacing between elements
    final int availableAfterSpacing = availableForElements - (10 * (numberOfSpinners - 1));

    // Subtract all elements
    final int availableAfterElements = availableAfterSpacing - (24 * numberOfSpinners);

    // Divide remaining width between elements
    return availableAfterElements / numberOfSpinners;
  }
}
