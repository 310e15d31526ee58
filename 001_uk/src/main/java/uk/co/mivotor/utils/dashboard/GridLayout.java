package uk.co.mivotor.utils.dashboard;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Tracks grid placements and finds free spans.
 *
 * @param <T> the item type
 */
public final class GridLayout<T> {

  /**
   * Reverse index from each occupied cell to its item, kept in step with spans by place and
   * remove.
   */
  private final Map<GridPosition, T> cells = new HashMap<>();
  /**
   * Forward index from item to its span; getRowCount and getColumnCount derive from it alone.
   */
  private final Map<T, GridSpan> spans = new HashMap<>();

  /**
   * Returns the span occupied by the given item, or {@code null} when it is not placed.
   *
   * @param item the item to get the span for
   * @return the item's span, or {@code null} when it is not placed
   */
  public final GridSpan getSpan(final T item) {
    return spans.get(item);
  }

  /**
   * Returns an unmodifiable map of all placed items and their spans.
   *
   * @return an unmodifiable view onto the live placement map
   */
  public final Map<T, GridSpan> getSpans() {
    return Collections.unmodifiableMap(spans);
  }

  /**
   * Returns whether a span is fully inside the grid and free of occupied cells.
   *
   * @param span the span to check
   * @return whether the span is placeable and free
   */
  public final boolean canPlace(final GridSpan span) {
    return isAreaFree(null, span);
  }

  /**
   * Returns whether a span is fully inside the grid and free of occupied cells, ignoring cells
   * owned by the given item.
   *
   * @param item the item allowed to keep its current cells
   * @param span the span to check
   * @return whether the span fits
   */
  public final boolean canPlace(final T item, final GridSpan span) {
    return isAreaFree(item, span);
  }

  /**
   * Finds the first available free span using row-major scanning.
   *
   * @param columnSpan the column span to search for
   * @param rowSpan the row span to search for
   * @param maxCols the maximum column count
   * @param maxRows the maximum row count
   * @return the first free span, or {@link Optional#empty()}
   */
  public final Optional<GridSpan> findFreeSpan(
      final int columnSpan, final int rowSpan, final int maxCols, final int maxRows) {
    GridSpan result = null;
    // Row-major scan: rows outer, columns inner, stopping at the first free span; a span larger
    // than maxCols or maxRows yields empty.
    for (int row = 0; result == null && row + rowSpan <= maxRows; row++) {
      for (int col = 0; result == null && col + columnSpan <= maxCols; col++) {
        // Example: columnSpan 2 in maxCols 4 tries columns 0, 1 and 2 only, so the span never
        // passes the right edge.
        final GridSpan span = new GridSpan(col, row, columnSpan, rowSpan);
        if (isAreaFree(null, span)) {
          result = span;
        }
      }
    }
    return Optional.ofNullable(result);
  }

  /**
   * Returns the occupied row count.
   *
   * @return the occupied row count
   */
  public final int getRowCount() {
    // Bottom edge of the lowest span, e.g. row 3 with rowSpan 2 gives 5; 0 when nothing is placed.
    return spans.values().stream().mapToInt(span -> span.row() + span.rowSpan()).max().orElse(0);
  }

  /**
   * Returns the occupied column count.
   *
   * @return the occupied column count
   */
  public final int getColumnCount() {
    return spans.values().stream().mapToInt(span -> span.column() + span.columnSpan()).max().orElse(0);
  }

  /**
   * Places an item, removing any previous placement first.
   *
   * @param item the item to place
   * @param span the target span
   */
  public final void place(final T item, final GridSpan span) {
    // Checked before removal so a rejected move leaves the item at its old span; its own cells
    // count as free, so overlapping its old span is allowed.
    if (!isAreaFree(item, span)) {
      throw new IllegalStateException("Area occupied: " + span);
    }
    // Clears the old cells first, otherwise stale cells would still map to this item after moving.
    remove(item);
    spans.put(item, span);
    forEachCell(span, position -> cells.put(position, item));
  }

  /**
   * Re-places the given placed items in their current row-major order using first-fit placement.
   *
   * @param orderedItems the items to re-place
   * @param columns the column count
   * @param rows the row count
   */
  public final void relayout(final Collection<T> orderedItems, final int columns, final int rows) {
    // Only placed items are kept, ordered by current row then column; the LinkedHashMap preserves
    // that order and the merge keeps the first entry for duplicates.
    final Map<T, GridSpan> oldSpans = orderedItems.stream()
        .filter(spans::containsKey)
        .sorted(Comparator.comparingInt((final T item) -> spans.get(item).row())
            .thenComparingInt(item -> spans.get(item).column()))
        .collect(
            Collectors.toMap(
                Function.identity(), spans::get, (left, right) -> left, LinkedHashMap::new));
    // Everything is lifted before any re-placement so items can pack into each other's old cells.
    oldSpans.keySet().forEach(this::remove);
    // Search width is at least the item's own width so a wide item can still fit; if no spot is
    // found within 120 rows it goes at column 0 below all placed items.
    oldSpans.forEach(
        (item, span) ->
            place(
                item,
                findFreeSpan(
                        span.columnSpan(), span.rowSpan(), Math.max(columns, span.columnSpan()), 120)
                    .orElseGet(() -> span.withPosition(0, getRowCount()))));
  }

  /**
   * Removes an item from all reverse indexes.
   *
   * @param item the item to remove
   */
  public final void remove(final T item) {
    final GridSpan span = spans.remove(item);
    if (span != null) {
      forEachCell(span, cells::remove);
    }
  }

  private boolean isAreaFree(final T ignored, final GridSpan span) {
    // Negative origins and zero or negative sizes are never free, so such spans can't be placed.
    boolean free =
        span.column() >= 0 && span.row() >= 0 && span.columnSpan() > 0 && span.rowSpan() > 0;
    for (int column = span.column();
        free && column < span.column() + span.columnSpan();
        column++) {
      for (int row = span.row();
          free && row < span.row() + span.rowSpan();
          row++) {
        final T owner = cells.get(new GridPosition(column, row));
        // Cells owned by the ignored item count as free; with null ignored only empty cells do.
        free = owner == null || owner == ignored;
      }
    }
    return free;
  }

  private static void forEachCell(final GridSpan span, final Consumer<GridPosition> cellConsumer) {
    for (int column = span.column(); column < span.column() + span.columnSpan(); column++) {
      for (int row = span.row(); row < span.row() + span.rowSpan(); row++) {
        cellConsumer.accept(new GridPosition(column, row));
      }
    }
  }
}
