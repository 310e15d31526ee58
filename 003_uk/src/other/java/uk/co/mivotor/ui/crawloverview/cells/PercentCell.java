package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.ui.crawloverview.issues.RightAlignedCell;

/** Renders a number as text with a % sign after it. */
public final class PercentCell<T> extends RightAlignedCell<T> {
  @Override
  protected final void updateItem(Number item, boolean empty) {
    super.updateItem(item, empty);

    if (empty || item == null) {
      setText(null);
      return;
    }

    // The value is shown as given, with no scaling, so a value of 12.5 prints as "12.5%".
    setText(NumberFormat.TWO_DEC_PERCENTAGE.format(item) + "%");
  }
}
