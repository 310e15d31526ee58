/*
 * Binds each count cell to its table row. At every update, the IssueStats from getTableRow is
 * captured in the click handler together with the cell's diff type.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import java.util.function.BiConsumer;

import javafx.scene.Cursor;

import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.stats.IssueStats;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.ui.crawloverview.issues.RightAlignedCell;

/** Cell that shows a non-zero count as an underlined link that runs a handler when clicked. */
public class LinkedCountCell extends RightAlignedCell<IssueStats> {
  private final CrawlDiffType type;
  private final BiConsumer<CrawlDiffType, IssueStats> onClick;

  public LinkedCountCell(CrawlDiffType type, BiConsumer<CrawlDiffType, IssueStats> onClick) {
    this.type = type;
    this.onClick = onClick;
  }

  @Override
  protected void updateItem(Number item, boolean empty) {
    super.updateItem(item, empty);
    var row = getTableRow();
    var stats = row == null ? null : row.<IssueStats>getItem();

    // A cell with no row item resets underline, hover and all three mouse handlers, since a reused
    // cell would otherwise keep handlers for another row.
    if (empty || item == null || stats == null) {
      setText(null);
      setUnderline(false);
      setHover(false);
      setOnMouseEntered(null);
      setOnMouseExited(null);
      setOnMouseClicked(null);
      return;
    }

    setText(NumberFormat.USER.format(item));
    // A zero count is still shown, but it gets no link styling or handlers.
    if (item.intValue() == 0) {
      setUnderline(false);
      setHover(false);
      setOnMouseEntered(null);
      setOnMouseExited(null);
      setOnMouseClicked(null);
      return;
    }

    setUnderline(true);
    setHover(true);
    // The cursor is set on the whole scene, so the exit handler has to restore it.
    setOnMouseEntered(e -> getScene().setCursor(Cursor.HAND));
    setOnMouseExited(e -> getScene().setCursor(Cursor.DEFAULT));
    setOnMouseClicked(e -> onClick.accept(type, stats));
  }
}
