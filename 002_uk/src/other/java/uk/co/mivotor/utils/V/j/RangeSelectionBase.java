/*
 * Implements mouse-driven rectangular cell selection for a table-like control, and leaves the
 * selection model, counts and scrolling to subclasses through abstract methods. A press records an
 * anchor cell, and the end of a drag computes a range from that anchor to the cell under the
 * mouse; both push the range to the control through selectRange. When a drag leaves the control,
 * the side it leaves by sets a drag state. A repeating timeline then grows the range by one row or
 * column every 100 ms in that direction and scrolls to follow it, until the mouse is released.
 * Subclasses must call initNotifier in their constructor before listeners are added or the
 * selection is cleared.
 */
package uk.co.mivotor.utils.V.j;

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
import javafx.scene.input.MouseEvent;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.j.b.RangeContextMenu;
import uk.co.mivotor.utils.q.ChangeAction;

public abstract class RangeSelectionBase<S> implements SelectionHandler<S> {

    private static final Logger logger = LogManager.getLogger(RangeSelectionBase.class);

    protected final Control control;
    private final Timeline autoScrollTimeline;

    /**
     * Cell where the current selection started; a shift-press keeps it, so the range extends from
     * it.
     */
    private CellPosition anchor;
    /**
     * Last range pushed to the control; timeline ticks change it in place, and computeRangeUpdate
     * replaces it.
     */
    private CellRange selectedRange = new CellRange(0, 0, 0, 0);

    /**
     * Set by the drag-exited handler and read on each timeline tick; reset to INACTIVE on mouse
     * release and when a drag finishes.
     */
    private DragState dragState = DragState.INACTIVE;

    /**
     * Found by style-class lookup on the first drag exit and null until then.
     */
    private ScrollBar horizontalBar;
    private ScrollBar verticalBar;

    /**
     * True while a secondary-button drag is over the control, so handleDragFinished leaves the
     * selection alone.
     */
    private boolean secondaryButtonDragged = false;
    private SelectionNotifier notifier;

    protected RangeSelectionBase(final Control c) {
        //mouse click in range selection
        anchor = new CellPosition(0, 0);

        control = c;

        // Each tick extends one edge of the range by a single row or column, scrolls, and
        // reapplies the range.
        autoScrollTimeline = new Timeline(new KeyFrame(Duration.millis(100), e -> {
            if (!control.isFocused()) {
                return;
            }
            switch (dragState) {
                case DRAGDOWN:
                    final int oldEndRow = selectedRange.getEndRow();
                    // The end row is kept below rowCount(), so the range stops growing downwards
                    // at the last row.
                    if (oldEndRow < rowCount() - 1) {
                        selectedRange.setEndRow(oldEndRow+1);
                        // scrollToRow subtracts one, so moving the end from row 5 to row 6 asks
                        // the flow for index 5.
                        scrollToRow(oldEndRow+1);
                        applySelectedRange();
                    }
                    break;
                case DRAGUP:
                    final int oldStartRow = selectedRange.getStartRow();
                    // Stops at row 0; growing upward moves the start row, not the end row.
                    if (oldStartRow > 0) {
                        selectedRange.setStartRow(oldStartRow-1);
                        // Passing the old start makes scrollToRow target the new start: an old
                        // start of 5 scrolls the flow to index 4.
                        scrollToRow(oldStartRow);
                        applySelectedRange();
                    }
                    break;
                case DRAGLEFT:
                    final int currentStartColumn = selectedRange.getStartColumn();
                    if (currentStartColumn > 0) {
                        // Stops at column 0; here the view scrolls before the range widens.
                        scrollToColumn(currentStartColumn-1);
                        selectedRange.setStartColumn(currentStartColumn-1);
                        applySelectedRange();
                    }
                    break;
                case DRAGRIGHT:
                    final int currentEndColumn = selectedRange.getEndColumn();
                    if (currentEndColumn < columnCount() - 1) {
                        selectedRange.setEndColumn(currentEndColumn+1);

                        // scroll horizontally by the width of the newly added column
                        final int offset = columnWidth(selectedRange.getEndColumn());

                        // special case for if we are scrolling to the last column,
                        // in which case we just set the hbar value to its maximum
                        if (selectedRange.getEndColumn() == columnCount() - 1) {
                            horizontalBar.setValue(horizontalBar.getMax());
                        } else {
                            horizontalBar.setValue(horizontalBar.getValue() + offset);
                        }
                        applySelectedRange();

                    }
                    break;
                case INACTIVE:
                default:
                    // nothing to do
                    break;
            }
        }));
        // Repeats until the mouse-released handler stops it.
        autoScrollTimeline.setCycleCount(Timeline.INDEFINITE);
        // Any release ends auto-scroll and resets drag tracking, wherever the drag was.
        control.setOnMouseReleased(e -> {
            autoScrollTimeline.stop();
            dragState = DragState.INACTIVE;
            secondaryButtonDragged = false;
        });

        control.setOnMouseDragEntered(e -> {
            if (e.isSecondaryButtonDown()) {
                secondaryButtonDragged = true;
            }
        });

        // detect drag exited
        control.setOnMouseDragExited(e -> {
            if (!control.isFocused()) {
                return;
            }
            secondaryButtonDragged = false;
            // capture the scroll bars if we haven't already
            if (horizontalBar == null || verticalBar == null) {
                // Bars are matched by orientation, and any bar that is not horizontal is taken as
                // vertical.
                for (final Node n : control.lookupAll(".scroll-bar")) { //$NON-NLS-1$
                    final ScrollBar bar = (ScrollBar) n;
                    if (bar.getOrientation() == Orientation.HORIZONTAL) {
                        horizontalBar = bar;
                    } else {
                        verticalBar = bar;
                    }
                }
            }
            // determine direction of drag
            if (e.getX() < 0) {
                dragState = DragState.DRAGLEFT;
            } else if (e.getX() >= control.getWidth()) {
                dragState = DragState.DRAGRIGHT;
            } else if (e.getY() < 0) {
                dragState = DragState.DRAGUP;
            } else if (e.getY() > control.getHeight()) {
                dragState = DragState.DRAGDOWN;
            }
        });
    }


    /**
     * Must run before addListener, removeListener or clearSelection, which use the notifier
     * without a null check.
     */
    protected final void initNotifier() {
        notifier = new SelectionNotifier(this);
    }

    public final void addListener(final SelectionListener l) {
        notifier.addListener(l);
    }

    public final void removeListener(final SelectionListener l) {
        notifier.removeListener(l);
    }

    @Override
    public void clearSelection() {
        clearNativeSelection();
        notifier.fire();
    }

    /**
     * Clears the control's selection with the notifier suppressed; both callers use it just before
     * a new range is applied.
     */
    private void clearSilently() {
        notifier.setSuppressed(true);
        clearNativeSelection();
        notifier.setSuppressed(false);
    }


    @Override
    public final void setContextMenu(final RangeContextMenu rowContextMenu) {
        control.setContextMenu(rowContextMenu);
    }

    /**
     * Handle mouse pressed.
     *
     * @param e the e
     * @param cell the cell
     * @param column the column
     */
    @Override
    public final void handleMousePressed(final MouseEvent e, final IndexedCell<?> cell, final TableColumnBase<?, ?> column) {
        // The row comes from the cell index and the column from columnIndex; a position outside
        // rowCount() or columnCount() makes the press do nothing.
        final CellPosition clickedPosition = new CellPosition(cell.getIndex(),
                columnIndex(column));

        if (isValidPosition(clickedPosition)) {

            // Shift keeps the earlier anchor, so the new range spans from the earlier press to
            // this cell.
            if (!e.isShiftDown()) {
                anchor = clickedPosition;
            }

            boolean inExpandControl = false;

            // For tree cells, a press on the expand/collapse arrow must not change the selection.
            if (cell instanceof final TreeTableCell<?, ?> ttc) {
                final TreeTableView<?> tt = ttc.getTreeTableView();
                final TreeTableColumn<?, ?> treeColumn =
                        tt.getTreeColumn() == null ? tt.getVisibleLeafColumn(0) : tt.getTreeColumn();
                final Node disclosureNode = ttc.getTableRow().getDisclosureNode();
                if (disclosureNode != null && disclosureNode.isVisible()) {
                    // The summed width of the visible leaf columns before the tree column is taken
                    // from the disclosure node's right edge: with columns of 80 and 100 before it
                    // and an edge at 200, a press at x below 20 counts as hitting the arrow.
                    double leftOffset = 0;
                    for (final TreeTableColumn<?, ?> c : tt.getVisibleLeafColumns()) {
                        if (c != treeColumn) {
                            leftOffset += c.getWidth();
                        } else {
                            break;
                        }
                    }
                    // use getMaxX() of the disclosure node bounds, relative to the tree column
                    final double maxDisclosureWidth = disclosureNode.getBoundsInParent().getMaxX();
                    inExpandControl = e.getX() < maxDisclosureWidth - leftOffset;
                }
            }
            // Only primary presses outside the arrow select; the range is reapplied even if the
            // computed range did not change.
            if (e.getButton() == MouseButton.PRIMARY && !inExpandControl) {
                //update selection based on new position
                computeRangeUpdate(cell, column);

                // Without the shortcut key the old selection is dropped first; with it, the new
                // range is added to what is already selected.
                if (!e.isShortcutDown()) {
                    //disable notifier
                    clearSilently();
                }

                applySelectedRange();
            }
        }
    }

    protected abstract void clearNativeSelection();

    /**
     * Handle drag detected.
     *
     * @param cell the cell
     */
    @Override
    public final void handleDragDetected(final IndexedCell<?> cell) {
        // Without focus no auto-scroll starts.
        if (!control.isFocused()) {
            return;
        }
        autoScrollTimeline.play();
        try {
            // A full press-drag-release gesture lets drag-entered and drag-exited events reach the
            // control; JavaFX throws IllegalStateException when the gesture cannot start here, and
            // that is only logged.
            cell.startFullDrag();
        } catch (final IllegalStateException exception) {
            logger.error(exception);
        }
    }


    /**
     * Receives the cell under the mouse when the drag ends. Unless a secondary-button drag was
     * seen, it recomputes the range from the anchor, clears the old selection only when the range
     * start moved, and reapplies only when the range changed.
     */
    @Override
    public final void handleDragFinished(final IndexedCell<?> cell, final TableColumnBase<?, ?> column) {
        if (!control.isFocused()) {
            return;
        }
        dragState = DragState.INACTIVE;
        if (!secondaryButtonDragged) {
            final RangeUpdateResult rangeUpdateResult = computeRangeUpdate(cell, column);
            logger.debug("rangeUpdateResult: {}", rangeUpdateResult);
            if (rangeUpdateResult.clearSelection()) {
                //disable notifier
                clearSilently();
            }
            if (rangeUpdateResult.updateSelection()) {
                applySelectedRange();
            }
        }
    }

    protected abstract void addSelectionChangeListener(final ChangeAction l);

    protected abstract void selectRange(final int startRow, final int startColumn, final int endRow, final int endColumn);


    /**
     * Gets the selected row indices.
     *
     * @return the selected row indices
     */
    protected abstract ObservableList<Integer> getSelectedRowIndices();

    /**
     * consumers must ensure '0 <= column < columnCount()'
     * @param column column to scroll to
     */
    protected abstract void scrollToColumn(final int column);

    /**
     * Column count.
     *
     * @return the int
     */
    protected abstract int columnCount();

    /**
     * Row count.
     *
     * @return the int
     */
    protected abstract int rowCount();

    /**
     * Pixel width used as the horizontal scroll step while dragging right.
     */
    protected abstract int columnWidth(final int column);


    /**
     *  Gets VirtualFlow, used for custom vertical scrolling
     *
     * @return the virtual flow
     */
    protected abstract VirtualFlow<?> getVirtualFlow();

    /**
     * A result outside 0 to columnCount() minus one, such as -1 for an unknown column, makes the
     * position invalid.
     */
    protected abstract int columnIndex(final TableColumnBase<?, ?> column);

    /**
     * compute selection change based on new cell position, return corresponding following actions:
     * - clear selected cells
     * - update selected cells
     *
     * @param mouseCell the mouse cell
     * @param column the column
     * @return the range update result
     */
    private RangeUpdateResult computeRangeUpdate(final IndexedCell<?> mouseCell,
                                                 final TableColumnBase<?, ?> column) {
        // row position
        final CellPosition start;
        final CellPosition end;
        // Special columns select whole rows, from column 0 on the anchor row to the last column on
        // the mouse row.
        if (SpecialColumns.isSpecial(column)) {
            // special columns select the whole width of the rows
            start = new CellPosition(anchor.getRow(), 0);
            end = new CellPosition(mouseCell.getIndex(), columnCount() - 1);
        } else {
            start = anchor;
            end = new CellPosition(mouseCell.getIndex(), columnIndex(column));
        }

        boolean updateSelection = false;
        boolean clearSelection = false;
        // If either corner is out of bounds, both flags stay false and the stored range is kept.
        if (isValidPosition(start) && isValidPosition(end)) {
            final var newSelectedRange = new CellRange(start, end);
            //selection has changed
            updateSelection = !newSelectedRange.equals(selectedRange);
            clearSelection = !newSelectedRange.sameStart(selectedRange);
            logger.debug("SelectedRanged changed from : {}, to : {}", selectedRange, newSelectedRange);

            selectedRange = newSelectedRange;
        }

        return new RangeUpdateResult(updateSelection, clearSelection);
    }

    private boolean isValidPosition(final CellPosition position) {
        // Rows are bounded by rowCount() and columns by columnCount(), both read at the time of
        // the call.
        return position.getRow() >= 0 && position.getRow() < rowCount()
                && position.getColumn() >= 0 && position.getColumn() < columnCount();
    }

    private void scrollToRow(final int rowIndex) {
        // Targets the index before rowIndex; the drag cases choose their argument with this in
        // mind.
        getVirtualFlow().scrollTo(rowIndex - 1);
    }

    /**
     * No bounds check here; callers keep the stored range within the current counts.
     */
    private void applySelectedRange() {
        selectRange(selectedRange.getStartRow(), selectedRange.getStartColumn(),
                selectedRange.getEndRow(), selectedRange.getEndColumn());
    }

}
