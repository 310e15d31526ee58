package uk.co.mivotor.utils.bg.dashboard;

import java.util.List;
import java.util.Optional;

import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Pane;

import uk.co.mivotor.utils.dashboard.DashboardWidget;
import uk.co.mivotor.utils.dashboard.GridLayout;
import uk.co.mivotor.utils.dashboard.GridSpan;
import uk.co.mivotor.utils.dashboard.ResizeEdge;
import uk.co.mivotor.utils.dashboard.ResizeListener;

/**
 * The dashboard's widget area. Each widget covers the cells of its {@link GridSpan} in a grid of
 * {@value #COLUMNS} columns, whose width follows the pane, and rows of a fixed height. A widget is
 * moved by dragging its header and resized by dragging its edges and corners; a drag only lands on
 * cells that are inside the grid and free.
 */
public final class DashboardGridPane extends Pane {
  /**
   * Column count of the grid.
   */
  static final int COLUMNS = 20;
  /**
   * Row count searched for free spans, as GridLayout.relayout searches.
   */
  private static final int ROWS = 120;
  /**
   * Rows have a fixed height, while a column's width is the pane width divided by COLUMNS.
   */
  private static final double ROW_HEIGHT = 50;
  /**
   * Space left between neighbouring widgets.
   */
  private static final double GAP = 8;

  /**
   * Holds the cells each widget covers; a child with no span here is not positioned by
   * layoutChildren.
   */
  private final GridLayout<DashboardWidget> layout = new GridLayout<>();
  private final ResizeListener listener;

  DashboardGridPane(final ResizeListener listener) {
    this.listener = listener;
    getStyleClass().add("dashboard-grid-pane");
  }

  /**
   * Runs the callback after every change of the pane's children.
   */
  public final void onChildrenChanged(final Runnable onChange) {
    // Fires for every add, remove or reorder, including those made by place, remove and
    // clearWidgets.
    getChildren().addListener((ListChangeListener<Node>) change -> onChange.run());
  }

  /**
   * The widgets on the pane, in child order.
   */
  public final List<DashboardWidget> widgets() {
    return getChildren().stream()
        .filter(DashboardWidget.class::isInstance)
        .map(DashboardWidget.class::cast)
        .toList();
  }

  /**
   * Returns the span of the widget, or {@code null} when it is not placed.
   */
  public final GridSpan spanOf(final DashboardWidget widget) {
    return layout.getSpan(widget);
  }

  /**
   * Finds the first free span of the given size, scanning row by row.
   */
  public final Optional<GridSpan> findFreeSpan(final int columnSpan, final int rowSpan) {
    return layout.findFreeSpan(columnSpan, rowSpan, COLUMNS, ROWS);
  }

  /**
   * Places the widget on the span, adding it to the pane when it is not there yet.
   *
   * @throws IllegalStateException when another widget covers part of the span
   */
  public final void place(final DashboardWidget widget, final GridSpan span) {
    // The cells are reserved first, so a clash throws before the widget is added to the pane.
    layout.place(widget, span);
    add(widget);
    requestLayout();
  }

  /**
   * Adds the widget to the pane once; a widget already on the pane is left as it is.
   */
  public final void add(final DashboardWidget widget) {
    // This guard keeps the drag handlers and the remove callback from being installed twice when a
    // widget that is already here is placed again.
    if (!getChildren().contains(widget)) {
      widget.ensureContent();
      widget.setOnRemove(() -> remove(widget));
      installDrag(widget.getHeader(), widget, null);
      widget.getResizeHandles().forEach((edge, handle) -> installDrag(handle, widget, edge));
      getChildren().add(widget);
    }
  }

  /**
   * Removes the widget and frees its cells.
   */
  public final void remove(final DashboardWidget widget) {
    // The cells are freed before the node leaves, so child listeners see the layout already
    // updated.
    layout.remove(widget);
    getChildren().remove(widget);
  }

  /**
   * Removes every widget and frees all cells.
   */
  public final void clearWidgets() {
    // The spans are freed first, because widgets() reads the children that removeIf then drops.
    widgets().forEach(layout::remove);
    getChildren().removeIf(DashboardWidget.class::isInstance);
  }

  @Override
  protected final void layoutChildren() {
    final double columnWidth = columnWidth();
    for (final DashboardWidget widget : widgets()) {
      final GridSpan span = layout.getSpan(widget);
      // Children without a span are left where they are.
      if (span != null) {
        // Half a gap on each side of the cell leaves a full GAP between neighbours. With a pane
        // 1000 wide, a column is 50, so a span at column 2 that is 3 columns wide sits at x 104
        // and is 142 wide.
        widget.resizeRelocate(
            span.column() * columnWidth + GAP / 2,
            span.row() * ROW_HEIGHT + GAP / 2,
            Math.max(0, span.columnSpan() * columnWidth - GAP),
            Math.max(0, span.rowSpan() * ROW_HEIGHT - GAP));
      }
    }
  }

  @Override
  protected final double computePrefHeight(final double width) {
    // One empty row below the lowest widget leaves room to drag a widget further down.
    return (layout.getRowCount() + 1) * ROW_HEIGHT;
  }

  /**
   * A width of zero lets the fitted scroll pane shrink the pane freely; the columns then take
   * whatever width it gets.
   */
  @Override
  protected final double computeMinWidth(final double height) {
    return 0;
  }

  @Override
  protected final double computePrefWidth(final double height) {
    return 0;
  }

  private double columnWidth() {
    return getWidth() / COLUMNS;
  }

  /**
   * Moves (edge null) or resizes the widget while the node is dragged. The listener hears of the
   * start, of each change of placement and of the end of the drag.
   */
  private void installDrag(final Node node, final DashboardWidget widget, final ResizeEdge edge) {
    final Drag drag = new Drag();
    node.setOnMousePressed(event -> {
      // Only a primary press on an unlocked, placed widget starts a drag; other presses are not
      // consumed.
      if (event.getButton() == MouseButton.PRIMARY && !widget.isLocked() && layout.getSpan(widget) != null) {
        drag.active = true;
        drag.sceneX = event.getSceneX();
        drag.sceneY = event.getSceneY();
        // Offsets are measured from the span at press time, not from the last span placed, so
        // rounding does not build up over a drag.
        drag.start = layout.getSpan(widget);
        listener.onResizeStart();
        event.consume();
      }
    });
    node.setOnMouseDragged(event -> {
      if (drag.active) {
        // Offsets round to the nearest whole cell: with columns 50 wide, a move of 74 pixels is
        // one column and a move of 76 is two.
        final int columns = (int) Math.round((event.getSceneX() - drag.sceneX) / columnWidth());
        final int rows = (int) Math.round((event.getSceneY() - drag.sceneY) / ROW_HEIGHT);
        final GridSpan target = edge == null
            ? drag.start.withPosition(drag.start.column() + columns, drag.start.row() + rows)
            : resized(drag.start, edge, columns, rows);
        final GridSpan current = layout.getSpan(widget);
        // A target off the grid or over another widget is skipped, so the widget stays on its last
        // valid span until the pointer reaches another valid one.
        if (current != null && !target.equals(current) && insideGrid(target) && layout.canPlace(widget, target)) {
          layout.place(widget, target);
          requestLayout();
          // Reports the change in column count against the span before this step; a plain move
          // reports 0.
          listener.onResize(target.columnSpan() - current.columnSpan());
        }
        event.consume();
      }
    });
    node.setOnMouseReleased(event -> {
      if (drag.active) {
        // The end is reported only for a drag whose start was reported.
        drag.active = false;
        listener.onResizeEnd();
        event.consume();
      }
    });
  }

  private static GridSpan resized(final GridSpan start, final ResizeEdge edge, final int columns, final int rows) {
    // A corner sets two of these flags and an edge sets one. Dragging WEST by -2 from column 5,
    // span 3, gives column 3, span 5.
    final boolean west = edge == ResizeEdge.WEST || edge == ResizeEdge.NORTH_WEST || edge == ResizeEdge.SOUTH_WEST;
    final boolean east = edge == ResizeEdge.EAST || edge == ResizeEdge.NORTH_EAST || edge == ResizeEdge.SOUTH_EAST;
    final boolean north = edge == ResizeEdge.NORTH || edge == ResizeEdge.NORTH_EAST || edge == ResizeEdge.NORTH_WEST;
    final boolean south = edge == ResizeEdge.SOUTH || edge == ResizeEdge.SOUTH_EAST || edge == ResizeEdge.SOUTH_WEST;
    // A west or north edge moves the origin and changes the size the other way, so the opposite
    // edge stays put.
    return new GridSpan(
        west ? start.column() + columns : start.column(),
        north ? start.row() + rows : start.row(),
        west ? start.columnSpan() - columns : east ? start.columnSpan() + columns : start.columnSpan(),
        north ? start.rowSpan() - rows : south ? start.rowSpan() + rows : start.rowSpan());
  }

  private static boolean insideGrid(final GridSpan span) {
    // A resize past the opposite edge gives a span of zero or less, which is rejected here along
    // with spans that leave the grid of COLUMNS by ROWS cells.
    return span.columnSpan() > 0 && span.rowSpan() > 0
        && span.column() >= 0 && span.row() >= 0
        && span.column() + span.columnSpan() <= COLUMNS
        && span.row() + span.rowSpan() <= ROWS;
  }

  /**
   * Where a drag started and whether it is under way.
   */
  private static final class Drag {
    private boolean active;
    private double sceneX;
    private double sceneY;
    /**
     * Null until the first accepted press; read only while the drag is active.
     */
    private GridSpan start;
  }
}
