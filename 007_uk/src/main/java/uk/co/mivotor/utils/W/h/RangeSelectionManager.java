/*
 * Tracks a rectangular cell selection on a grid control, driven by mouse presses and full
 * press-drag-release gestures on its cells. A press fixes the anchor unless Shift is held, and the
 * range spans from the anchor to the current cell; drag-entered events on other cells grow or
 * shrink it. When the pointer leaves the control mid-drag, a 100 ms timeline extends the range one
 * row or column per tick and scrolls to follow. Subclasses supply grid size, cell widths,
 * scrolling and the actual selectRange call, while a SelectionNotifier created by initHandler gets
 * reset and suppression calls around refreshes.
 */
package uk.co.mivotor.utils.W.h;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.control.Control;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.skin.VirtualFlow;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.h.a.RowContextMenu;
import uk.co.mivotor.utils.r.VoidCall;

public abstract class RangeSelectionManager<S> implements ColumnSelection<S> {

  private static final Logger LOG = LogManager.getLogger(RangeSelectionManager.class);

  protected final Control control;

  /**
   * Started when a drag is detected and stopped only on mouse release; while it runs, dragState
   * decides whether a tick changes anything.
   */
  private final Timeline autoScroll;
  /**
   * Fixed corner of the range; the cell under the pointer is the moving corner.
   */
  private Anchor anchor = new Anchor(0, 0);
  /**
   * Inclusive row and column bounds, replaced whole by updateRange and changed in place by
   * auto-scroll ticks.
   */
  private SelectedRange selectedRange = new SelectedRange(0, 0, 0, 0);
  private DragDirection dragState = DragDirection.INACTIVE;
  private ScrollBar horizontalScrollBar;
  private ScrollBar verticalScrollBar;
  /**
   * Set when a drag enters with the secondary button held, so right-button drags leave the range
   * alone; cleared the next time a drag leaves the focused control.
   */
  private boolean ignoreDrag = false;

  private SelectionNotifier selectionHandler;

  protected RangeSelectionManager(final Control control) {
    this.control = control;

    autoScroll = new Timeline(new KeyFrame(Duration.millis(100),
        e -> onAutoScrollTick()));

    autoScroll.setCycleCount(Animation.INDEFINITE);

    this.control.setOnMouseReleased(e -> {
      autoScroll.stop();
      dragState = DragDirection.INACTIVE;
    });

    this.control.setOnMouseDragEntered(e -> {
      if (e.isSecondaryButtonDown()) {
        ignoreDrag = true;
      }
    });

    // The checks run left, right, up, down, so leaving through a corner picks the horizontal
    // direction: an exit at x = -3, y = -5 gives DRAGLEFT. dragState only leaves INACTIVE here, so
    // the scroll bars are looked up before any tick can use them.
    this.control.setOnMouseDragExited(e -> {
      if (!control.isFocused()) {
        return;
      }

      ignoreDrag = false;

      findScrollBars(control);

      if (e.getX() < 0) {
        dragState = DragDirection.DRAGLEFT;
      } else if (e.getX() >= control.getWidth()) {
        dragState = DragDirection.DRAGRIGHT;
      } else if (e.getY() < 0) {
        dragState = DragDirection.DRAGUP;
      } else if (e.getY() > control.getHeight()) {
        dragState = DragDirection.DRAGDOWN;
      }
    });
  }

  /**
   * Must run before addSelectionListener, removeSelectionListener or reset; these throw NullPointerException while
   * the handler is null.
   */
  protected final void initHandler() {
    selectionHandler = new SelectionNotifier(this);
  }

  @Override
  public final void addSelectionListener(final SelectionHandler listener) {
    selectionHandler.addListener(listener);
  }

  @Override
  public final void removeSelectionListener(final SelectionHandler listener) {
    selectionHandler.removeListener(listener);
  }

  @Override
  public void reset() {
    refreshSelection();

    selectionHandler.resetSelection();
  }

  /**
   * Runs the subclass refresh with the notifier's suppressed flag set, then clears the flag again.
   */
  private void refreshWithNotify() {
    selectionHandler.setSuppressed(true);
    refreshSelection();
    selectionHandler.setSuppressed(false);
  }

  @Override
  public final void setChangeHandler(final RowContextMenu menu) {
    control.setContextMenu(menu);
  }

  @Override
  public final void mousePressed(final MouseEvent e, final IndexedCell<?> cell, final TableColumnBase<?, ?> column) {
    // Presses at a position that isValid rejects, such as on filler rows past the last item, are
    // ignored entirely.
    final var cellPos = new Anchor(cell.getIndex(), columnIndex(column));
    if (isValid(cellPos)) {
      // With Shift held the previous anchor is kept, so the press extends the range from it.
      if (!e.isShiftDown()) {
        anchor = cellPos;
      }

      // A press on a tree row's expand arrow toggles the item and must not change the selection.
      final var handled = isInDisclosureArea(e, cell);

      if (e.getButton() == MouseButton.PRIMARY && !handled) {
        updateRange(cell, column);

        // With the shortcut key held the earlier selection is not cleared first, so the new range
        // is added to it.
        if (!e.isShortcutDown()) {
          refreshWithNotify();
        }

        selectCurrentRange();
      }
    }
  }

  @Override
  public final void dragDetected(final IndexedCell<?> cell) {
    if (control.isFocused()) {
      autoScroll.play();

      try {
        // A full drag is what makes other cells receive drag-entered events; if starting it fails,
        // the error is only logged.
        cell.startFullDrag();
      } catch (IllegalStateException isex) {
        LOG.error(isex);
      }
    }
  }

  @Override
  public final void dragEntered(final IndexedCell<?> cell, final TableColumnBase<?, ?> column) {
    if (control.isFocused()) {
      // The pointer is back over a cell, so auto-scroll ticks stop changing the range even though
      // the timeline keeps running.
      dragState = DragDirection.INACTIVE;
      updateSelection(cell, column);
    }
  }

  protected abstract void refreshSelection();

  protected abstract void setMenu(VoidCall menu);

  protected abstract void selectRange(int top, int left, int bottom, int right);

  protected abstract ObservableList<Integer> selectedRows();

  protected abstract void scrollToColumn(int it);

  protected abstract int columnCount();

  protected abstract int rowCount();

  protected abstract int cellSize(int it);

  protected abstract VirtualFlow<?> virtualFlow();

  protected abstract int columnIndex(TableColumnBase<?, ?> it);

  private void findScrollBars(final Control control) {
    // The lookup repeats until both bars are cached, and each .scroll-bar node found is sorted by
    // its orientation.
    if (horizontalScrollBar == null || verticalScrollBar == null) {
      final var scrollBars = control.lookupAll(".scroll-bar");
      for (var scrollBar : scrollBars) {

        final var bar = (ScrollBar) scrollBar;
        if (bar.getOrientation() == Orientation.HORIZONTAL) {
          horizontalScrollBar = bar;
        } else {
          verticalScrollBar = bar;
        }

      }
    }
  }

  private RangeUpdateResult updateRange(final IndexedCell<?> cell, final TableColumnBase<?, ?> column) {
    Anchor a;
    Anchor b;

    // A press on the position column selects whole rows, from column 0 to the last column.
    // Example: anchor row 3 and a press on row 7 with 5 columns give rows 3–7, columns 0–4.
    if (PosColumns.isPosColumn(column)) {
      a = new Anchor(anchor.row(), 0);
      b = new Anchor(cell.getIndex(), columnCount() - 1);
    } else {
      a = anchor;
      b = new Anchor(cell.getIndex(), columnIndex(column));
    }

    boolean changed = false;
    // true when the new range no longer covers the previous one
    boolean expanded = false;

    // If either corner is out of bounds, the range stays as it was and both flags come back false.
    var isValid = isValid(a) && isValid(b);

    if (isValid) {
      final var newSelection = new SelectedRange(a, b);
      changed = !newSelection.equals(selectedRange);
      expanded = !newSelection.contains(selectedRange);

      LOG.debug("SelectedRanged changed from : {}, to : {}", selectedRange, newSelection);

      selectedRange = newSelection;
    }

    return new RangeUpdateResult(changed, expanded);
  }

  private void updateSelection(final IndexedCell<?> cell, final TableColumnBase<?, ?> column) {
    if (!ignoreDrag) {
      final var rangeUpdateResult = updateRange(cell, column);

      LOG.debug("rangeUpdateResult: {}", rangeUpdateResult);

      if (rangeUpdateResult.shouldClearSelection()) {
        refreshWithNotify();
      }

      if (rangeUpdateResult.shouldUpdateSelection()) {
        selectCurrentRange();
      }
    }
  }

  /**
   * With zero rows or zero columns no position passes.
   */
  private boolean isValid(final Anchor it) {
    return it.row() >= 0 && it.row() < rowCount()
        && it.column() >= 0 && it.column() < columnCount();
  }

  private void scrollRowIntoView(final int i) {
    // Asks the flow for the row before i; for example, i = 10 scrolls to row 9.
    final int scrollPos = i - 1;
    virtualFlow().scrollTo(scrollPos);
  }

  private void scrollRightOneColumn() {
    // Read after maxColumn was already raised, so this is the width of the newly added column.
    // Example: the max column goes from 2 to 3 and the bar moves right by cellSize(3); reaching
    // the last column jumps straight to the bar's maximum.
    final var maxCellSize = cellSize(selectedRange.maxColumn());

    if (selectedRange.maxColumn() == columnCount() - 1) {
      horizontalScrollBar.setValue(horizontalScrollBar.getMax());
    } else {
      horizontalScrollBar.setValue(horizontalScrollBar.getValue() + maxCellSize);
    }
  }

  private void selectCurrentRange() {
    selectRange(selectedRange.minRow(), selectedRange.minColumn(), selectedRange.maxRow(), selectedRange.maxColumn());
  }

  /**
   * The range is changed in place here; each direction stops at the edge of the grid.
   */
  private void onAutoScrollTick() {
    // Losing focus mid-drag freezes the range while the timeline keeps ticking.
    if (!control.isFocused()) {
      return;
    }

    // The bounds are read once up front because each case below changes the range before it
    // scrolls.
    final var maxRow = selectedRange.maxRow();
    final var maxColumn = selectedRange.maxColumn();
    final var minRow = selectedRange.minRow();
    final var minColumn = selectedRange.minColumn();

    switch (dragState) {
      case DRAGDOWN:
        // a vertical scroll value of 1.0 means the view is at the bottom
        if (maxRow < rowCount() - 1 && verticalScrollBar.getValue() != 1.0) {
          selectedRange.setMaxRow(maxRow + 1);
          scrollRowIntoView(maxRow + 1);
          selectCurrentRange();
        }
        break;
      case DRAGLEFT:
        if (minColumn > 0) {
          scrollToColumn(minColumn - 1);
          selectedRange.setMinColumn(minColumn - 1);
          selectCurrentRange();
        }
        break;
      case DRAGRIGHT:
        if (maxColumn < columnCount() - 1) {
          selectedRange.setMaxColumn(maxColumn + 1);
          scrollRightOneColumn();
          selectCurrentRange();
        }
        break;
      case DRAGUP:
        if (minRow > 0) {
          // Example: minRow 5 becomes 4, and scrollRowIntoView(5) asks the flow for row 4, the new
          // top row.
          selectedRange.setMinRow(minRow - 1);
          scrollRowIntoView(minRow);
          selectCurrentRange();
        }
        break;
      case INACTIVE:
        break;
    }
  }

  private static boolean isInDisclosureArea(final MouseEvent e, final IndexedCell<?> cell) {
    if (cell instanceof TreeTableCell) {
      final var treeCell = (TreeTableCell<?, ?>) cell;
      final var treeTableView = treeCell.getTreeTableView();

      final TreeTableColumn<?, ?> treeColumn;
      // Without an explicit tree column, the first visible leaf column holds the disclosure arrow.
      if (treeTableView.getTreeColumn() == null) {
        treeColumn = treeTableView.getVisibleLeafColumn(0);
      } else {
        treeColumn = treeTableView.getTreeColumn();
      }

      final var disclosureNode = treeCell.getTableRow().getDisclosureNode();

      if (disclosureNode != null && disclosureNode.isVisible()) {

        // The widths of the visible columns left of the tree column are summed to shift the
        // disclosure node's right edge out of row coordinates. Example: columns of 80 and 120 and
        // a node edge at 218 give startX 18, so a press at x 10 counts as on the arrow.
        double widths = 0;
        for (TreeTableColumn<?, ?> col : treeTableView.getVisibleLeafColumns()) {
          if (col == treeColumn) {
            break;
          }
          widths += col.getWidth();
        }

        final double startX = disclosureNode.getBoundsInParent().getMaxX() - widths;
        return e.getX() < startX;
      }
    }
    return false;
  }

}
