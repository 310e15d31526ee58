package uk.co.mivotor.seospider.segments;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.layout.HBox;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;

/**
 * Cell behaviour that shows the segments of a row as a line of badges.
 *
 * @param <S> The type of the items contained within the table.
 * @param <T> The type of the item contained within the Cell.
 * 
 */
public final class SegmentCellFactory<S, T> implements CellBehavior<S, T> {

  @Override
  public final void attach(final IndexedCell<T> cell, final TableSelection<S> selection,
      final Supplier<TableColumnBase<?, ?>> column) {
    // Nothing to set up.
  }

  @Override
  public final void updateItem(final S item, final IndexedCell<T> cell) {
    // Text is cleared so that only the badge graphic shows.
    final IndexedCell<T> c = cell;
    c.setText(null);

    // Badges are spaced 2 pixels apart.
    final HBox hBox = new HBox(2);
    // The cell item must be a SegmentInfoList, or the cast throws ClassCastException.
    for (SegmentInfo segment : ((SegmentInfoList) c.getItem()).getSegments()) {
      // A segment that is All or None gives a null badge here.
      hBox.getChildren().add(SegmentBadges.createBadge(segment, segment.getName()));
    }
    c.setGraphic(hBox);
  }

  @Override
  public final void reset(final IndexedCell<T> cell) {
    // Intentionally blank.
  }

}
