/*
 * Shows a count change as formatted text plus a suffix picked by its sign, and takes the cell id
 * from the colour style.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.ui.crawloverview.issues.ChangeColour;
import uk.co.mivotor.ui.crawloverview.issues.RightAlignedCell;

public final class CountChangeCell<T> extends RightAlignedCell<T> {
  private final ChangeColour style;

  public CountChangeCell(ChangeColour style) {
    this.style = style;
  }

  @Override
  protected final void updateItem(Number item, boolean empty) {
    super.updateItem(item, empty);
    // Recycled cells drop both text and id, so empty rows keep no stale colour.
    if (empty || item == null) {
      setText(null);
      setId(null);
      return;
    }

    var suffix = TextUtils2.selectBySign(item, " ▼", "", " ▲");
    setText(NumberFormat.USER.format(item) + suffix);
    setId(style.styleFor(item));
  }
}
