package uk.co.mivotor.ui.crawloverview.cells;

import uk.co.mivotor.utils.text.TextUtils;
import uk.co.mivotor.utils.utils.NumberFormats;

public final class CountChangeCell<T> extends RightAlignedNumberCell<T> {
  private final OverviewCellStyle style;

  public CountChangeCell(OverviewCellStyle style) {
    this.style = style;
  }

  @Override
  protected final void updateItem(Number item, boolean empty) {
    super.updateItem(item, empty);
    if (empty || item == null) {
      setText(null);
      setId(null);
      return;
    }

    // Negative values get a down arrow and positive values an up arrow. Zero gets no suffix.
    var suffix = TextUtils.pickBySign(item, " ▼", "", " ▲");
    setText(NumberFormats.COUNT.format(item) + suffix);
    // The style decides the CSS id from the sign. NEGATIVE_GREEN is used where a drop is good.
    setId(style.styleFor(item));
  }
}
