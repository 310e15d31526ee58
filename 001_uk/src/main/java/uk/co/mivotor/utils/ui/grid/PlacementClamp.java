package uk.co.mivotor.utils.ui.grid;

import uk.co.mivotor.utils.dashboard.GridSpan;

/**
 * Forces a stored placement into the grid: the origin is moved to at least column 0 and row 0,
 * and each span to at least one cell, so the grid layout can place it.
 */
public final class PlacementClamp {

  private PlacementClamp() {
  }

  /**
   * Returns the span with its origin and size clamped; a span that is already valid comes back
   * unchanged.
   *
   * @param span the stored span
   * @return the clamped span
   */
  public static GridSpan clamp(final GridSpan span) {
    // Returns a new span on each call; for example, (-2, 3, 0, 4) becomes (0, 3, 1, 4). Only lower
    // bounds are applied, so a span past the grid's far edge is not reduced.
    return new GridSpan(
        Math.max(0, span.column()),
        Math.max(0, span.row()),
        Math.max(1, span.columnSpan()),
        Math.max(1, span.rowSpan()));
  }
}
