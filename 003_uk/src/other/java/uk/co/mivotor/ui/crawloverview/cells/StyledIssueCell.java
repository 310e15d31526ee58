/*
 * Count cell that, after the parent draws the value, sets its node id to a subclass's CSS name
 * chosen by the value's sign, and clears the id for empty cells.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import java.util.function.BiConsumer;

import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.stats.DepthStat;
import uk.co.mivotor.utils.text.TextUtils;

/**
 * Cell that needs some extra highlighting.
 */
abstract class StyledIssueCell extends LinkedCountCell {

  protected StyledIssueCell(
      final RowSink api, final BiConsumer<RowSink, DepthStat> onClickFunction) {
    super(api, onClickFunction);
  }

  @Override
  protected final void updateCell(final Number item, final boolean empty) {
    super.updateCell(item, empty);

    if (!empty && item != null) {
      // Pick the style id based on the value.
      setId(TextUtils.pickBySign(item, null, null, getCssClass()));
    } else {
      // Cells are reused for other rows, so an id left from an earlier value must be removed.
      setId(null);
    }
  }

  abstract String getCssClass();

  /**
   * The item is cast to Number, so a non-number item throws ClassCastException; null passes
   * through and is treated as empty.
   */
  @Override
  protected void updateItem(Object item, boolean empty) {
    updateCell((Number) item, empty);
  }
}
