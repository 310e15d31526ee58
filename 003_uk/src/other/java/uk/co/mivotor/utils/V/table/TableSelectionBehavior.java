/*
 * Turns mouse presses and drags on table cells into a rectangular cell selection, and keeps
 * growing it while a drag runs past the control's edges. Presses and drag-enters go through
 * computeRangeUpdate, which builds a range from the stored anchor to the cell under the pointer
 * and reports what changed. applySelection and applyRange then push the result to the subclass
 * through refreshView and setSelectedRange. Mouse handlers set in the constructor record which
 * edge a drag left by, and a repeating 100 ms timeline reads that direction to extend the range
 * one row or column per tick.
 */
package uk.co.mivotor.utils.V.table;

import java.util.Set;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.skin.VirtualFlow;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.contextmenu.TableContextMenu;

public abstract class TableSelectionBehavior<S> implements CellSelectionHandler<S> {
   private static final Logger logger = LogManager.getLogger(TableSelectionBehavior.class);
   protected final Control control;
   private final Timeline scrollTimeline;
   /**
    * Fixed corner of the selection: a press without Shift moves it, and computeRangeUpdate always
    * spans from it to the current cell.
    */
   private Anchor anchor = new Anchor(0, 0);
   /**
    * Last range accepted by computeRangeUpdate; drag-scroll ticks edit its bounds in place before
    * calling applyRange.
    */
   private SelectedRange selection = new SelectedRange(0, 0, 0, 0);
   /**
    * Only the drag-exit handler sets a direction; dragEnterCell and mouse release put it back to
    * INACTIVE.
    */
   private DragDirection dragState = DragDirection.INACTIVE;
   /**
    * Found lazily on the first focused drag exit by a style-class lookup, before that handler can
    * set any direction that makes a tick read them.
    */
   private ScrollBar horizontalBar;
   private ScrollBar verticalBar;
   /**
    * Set while a drag enters the control with the secondary button held; dragEnterCell ignores
    * cells while it is true.
    */
   private boolean secondaryDragged = false;
   private SelectionNotifier listeners;



   // Creates a new selection model.
   protected TableSelectionBehavior(Control control) {
      super();
      this.control = control;
      // Calls handleDragScroll every 100 ms from startDrag until mouse release stops it.
      scrollTimeline = new Timeline(new KeyFrame(Duration.millis(100), event -> handleDragScroll()));
      scrollTimeline.setCycleCount(Animation.INDEFINITE);
      this.control.setOnMouseReleased(event -> {
         scrollTimeline.stop();
         secondaryDragged = false;
         dragState = DragDirection.INACTIVE;
      });
      this.control.setOnMouseDragEntered(event -> {
         if (event.isSecondaryButtonDown()) {
            secondaryDragged = true;
         }
      });
      this.control.setOnMouseDragExited(event -> {
         // Edge direction is recorded only while the control has focus, matching the focus check
         // in handleDragScroll.
         if (!control.isFocused()) return;
         secondaryDragged = false;
            if (horizontalBar == null || verticalBar == null) {
               Set<Node> scrollBars = control.lookupAll(".scroll-bar");
               for (Node node : scrollBars) {
                  ScrollBar sb = (ScrollBar)node;
                  if(sb.getOrientation() == Orientation.HORIZONTAL) {
                     horizontalBar = sb;
                  } else {
                     verticalBar = sb;
                  }
               }
            }
            // The first matching test wins, so leaving past a corner counts as left or right
            // rather than up or down; an exit inside the bounds keeps the previous direction.
            if(event.getX()<0) {
               dragState = DragDirection.DRAGLEFT;
            } else if(event.getX()>=control.getWidth()) {
               dragState = DragDirection.DRAGRIGHT;
            } else if (event.getY()<0) {
               dragState = DragDirection.DRAGUP;
            } else if (event.getY()>control.getHeight()) {
               dragState = DragDirection.DRAGDOWN;
            }
      });
   }

   /**
    * Must run before addListener3, removeListener or refresh, which all dereference the notifier
    * created here.
    */
   protected final void initListeners() {
      listeners = new SelectionNotifier(this);
   }

   public final void addListener3(SelectionListener listener) {
      listeners.addListener(listener);
   }

   public final void removeListener(SelectionListener listener) {
      listeners.removeListener(listener);
   }

   @Override
   public void refresh() {
      refreshView();
      listeners.onSelectionChanged();
   }

   /**
    * Refreshes the view with notification suppressed on the notifier, unlike refresh, which tells
    * listeners after refreshing.
    */
   private void applySelection() {
      listeners.setSuppressed(true);
      refreshView();
      listeners.setSuppressed(false);
   }

   @Override
   public final void applyTextCell(TableContextMenu menu) {
      control.setContextMenu(menu);
   }

   @Override
   public final void pressCell(MouseEvent event, IndexedCell<?> cell, TableColumnBase<?, ?> tableColumn) {
      Anchor newAnchor = new Anchor(cell.getIndex(), getColumnIndex(tableColumn));
      // A cell outside the row or column count ends the press with nothing changed.
      if (!isValidPosition(newAnchor)) return;
      // Shift keeps the old anchor so the press extends the range from it. The anchor moves before
      // the button check, so a non-primary press also moves it.
      if (!event.isShiftDown()) {
         anchor = newAnchor;
      }
      boolean isExpandButton = false;

      // For tree cells, works out whether the press hit the row's disclosure control, so that
      // expanding a node does not also select.
      if (cell instanceof TreeTableCell) {
         TreeTableCell specialCell = (TreeTableCell) cell;
         TreeTableView treeTableView = specialCell.getTreeTableView();

         TreeTableColumn expandableCol = treeTableView.getTreeColumn();
         if (expandableCol == null) {
            expandableCol = (TreeTableColumn) treeTableView.getVisibleLeafColumn(0);
         }
         TreeTableColumn col;
         final Node disclosureNode = specialCell.getTableRow().getDisclosureNode();

         if (disclosureNode != null && disclosureNode.isVisible()) {
            double expButtonX = 0;
            // Sums the widths of the visible leaf columns left of the tree column. For example,
            // columns of 80 and 120 before it and a disclosure max X of 220 make any press with x
            // below 20 an expand click.
            for (Object column : treeTableView.getVisibleLeafColumns()) {
               if ((col = (TreeTableColumn) column) != expandableCol) {
                  expButtonX += col.getWidth();
               } else {
                  break;
               }
            }

            // the event x is relative to the cell, the disclosure node bounds are relative to the row
            isExpandButton = event.getX() < disclosureNode.getBoundsInParent().getMaxX() - expButtonX;
         }
      }
      if (event.getButton() != MouseButton.PRIMARY || isExpandButton) return;

      // The returned flags are ignored here: the range is always applied, and without Shortcut the
      // view is refreshed first through applySelection.
      computeRangeUpdate(cell, tableColumn);

      if (!event.isShortcutDown()) {
         applySelection();
      }
      applyRange();
   }

   @Override
   public final void startDrag(IndexedCell<?> cell) {
      if (control.isFocused()) {
         // startFullDrag lets other nodes receive mouse-drag events for this gesture; JavaFX
         // throws IllegalStateException when it is called outside drag-detected handling, and that
         // case is only logged.
         scrollTimeline.play();
         try {
            cell.startFullDrag();
         } catch (IllegalStateException ise) {
            logger.error(ise);
         }
      }
   }

   @Override
   public final void dragEnterCell(IndexedCell<?> cell, TableColumnBase<?, ?> tableColumn) {
      if (this.control.isFocused()) {
         // Entering a cell cancels edge scrolling, so ticks stop extending the range until the
         // pointer leaves the control again.
         dragState = DragDirection.INACTIVE;
         if (secondaryDragged) {
            return;
         }
         final RangeUpdateResult rangeUpdateResult = computeRangeUpdate(cell, tableColumn);
         logger.debug("rangeUpdateResult: {}", rangeUpdateResult);

         // When the new range no longer contains the old one the view is refreshed first; the
         // range is reapplied only if it differs.
         if (rangeUpdateResult.getClearSelection()) {
            applySelection();
         }
         if (rangeUpdateResult.getUpdateSelection()) {
            applyRange();
         }
      }
   }

   private void handleDragScroll() {
      // do not process dragging if the control is not focused
      if (!control.isFocused()) {
         return;
      }

      switch (dragState) {
      // Each tick extends the range one step toward the edge the drag left by, then reapplies it;
      // at the first or last row or column a tick changes nothing.
      case DRAGLEFT:
         int minColumn = selection.getMinColumn();
         if (minColumn > 0) {
            selectRow(minColumn - 1);
            selection.setMinColumn(minColumn - 1);
            applyRange();
         }
         break;
      case DRAGUP:
         int row = selection.getMinRow();
         if (row <= 0) {
            return;
         }
         selection.setMinRow(row - 1);
         // scrollToIndex subtracts one, so this scrolls to row-1, the new top row.
         scrollToIndex(row);
         applyRange();
         break;
      case DRAGDOWN:
         row = selection.getMaxRow();
         double verticalScrollValue = verticalBar.getValue();
         // Scroll value 1 or the last row is treated as the bottom, so the range stops growing there.
         if (verticalScrollValue == 1 || row >= getRowCount() - 1) {
            return;
         }
         selection.setMaxRow(row + 1);
         // Passes row+1, which scrollToIndex turns into row, the previous last row.
         scrollToIndex(row+1);
         applyRange();
         break;
      case DRAGRIGHT:
         int maxColumn = selection.getMaxColumn();
         if (maxColumn < getColumnCount() - 1) {
            selection.setMaxColumn(maxColumn + 1);
            int stepCount = getScrollStep(selection.getMaxColumn());
            // Reaching the last column snaps the bar to its maximum; otherwise it moves by the
            // subclass step. With 5 columns, growing maxColumn from 3 to 4 sets the bar to max.
            if (selection.getMaxColumn() == getColumnCount() - 1) {
               horizontalBar.setValue(horizontalBar.getMax());
            } else {
               horizontalBar.setValue(horizontalBar.getValue() + stepCount);
            }
            applyRange();
         }
         break;
      case INACTIVE:
         break;
      default:
         break;
      }
   }


   protected abstract void refreshView();

   protected abstract void setSortOrder(VoidCallback set_orderBy_statement);

   /**
    * Selects the given range of cells in the table
    * @param topRowIndex
    * @param leftColumnIndex
    * @param bottomRowIndex
    * @param rightColumnIndex
    */
   protected abstract void setSelectedRange(int topRowIndex, int leftColumnIndex, int bottomRowIndex, int rightColumnIndex);
   /**
    * Subclass hooks: the row and column counts bound isValidPosition, getColumnIndex maps a column
    * to anchor coordinates, getScrollStep sizes horizontal drag scrolling, and getVirtualFlow
    * serves vertical scrolling.
    */
   protected abstract ObservableList<Integer> getSelectedIndices2();
   protected abstract void selectRow(int row);
   protected abstract int getColumnCount();
   protected abstract int getRowCount();
   protected abstract int getScrollStep(int columnId);
   protected abstract VirtualFlow<?> getVirtualFlow();
   protected abstract int getColumnIndex(TableColumnBase<?, ?> column);

   /**
    * Stores the new range as the selection only when both corners are valid; otherwise both flags
    * stay false and the selection is left as it was.
    */
   private RangeUpdateResult computeRangeUpdate(IndexedCell<?> cell, TableColumnBase<?, ?> tableColumn) {
      final Anchor startAnchor;
      final Anchor endAnchor;

      // A position column selects whole rows across all columns; for example, anchor row 2, cell
      // row 5 and 6 columns give corners (2,0) and (5,5).
      if (PositionColumns.isPositionColumn(tableColumn)) {
         startAnchor = new Anchor(anchor.getRow(), 0);
         endAnchor = new Anchor(cell.getIndex(), getColumnCount()-1);
      } else {
         startAnchor = anchor;
         endAnchor = new Anchor(cell.getIndex(), getColumnIndex(tableColumn));
      }

      boolean positionsValid = isValidPosition(startAnchor) && isValidPosition(endAnchor);

      boolean updateSelection = false;
      boolean clearSelection = false;
      if (positionsValid) {
         SelectedRange rng = new SelectedRange(startAnchor, endAnchor);

         updateSelection = !rng.equals(selection);
         clearSelection = !rng.contains(selection);
         logger.debug("SelectedRanged changed from : {}, to : {}", selection, rng);
         selection = rng;
      }

      return new RangeUpdateResult(updateSelection, clearSelection);
   }

   private boolean isValidPosition(Anchor anchor) {
      // Bounds are half open: with 10 rows, row 9 is valid and row 10 is not.
      return  (anchor.getRow() >= 0 && anchor.getRow() < getRowCount() &&
            anchor.getColumn() >= 0 && anchor.getColumn() < getColumnCount());
   }

   private void scrollToIndex(int index) {
      int firstRow = index -1 ;
      getVirtualFlow().scrollTo(firstRow);
   }


   private void applyRange() {
      // Passes the top-left then bottom-right bounds in the order setSelectedRange takes them.
      setSelectedRange(selection.getMinRow(), selection.getMinColumn(), selection.getMaxRow(), selection.getMaxColumn());
   }

}
