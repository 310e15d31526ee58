/*
 * Mouse-driven rectangular cell selection for a table control, with the table-specific work left
 * to subclasses through the abstract methods. A click sets the anchor cell, and each cell entered
 * while dragging stretches the selected range from that anchor. When the pointer leaves the
 * control during a drag, a repeating timeline moves one edge of the range outward each tick and
 * scrolls to follow it. Pressing the mouse on a cell again stops this movement. init() must run
 * before listeners are added, and the subclass must already accept addItemSelectedListener at that
 * point. Callbacks are told of changes on the JavaFX thread, and only when the range differs from
 * the last one reported.
 */
package uk.co.mivotor.utils.ui.table;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TablePositionBase;
import javafx.scene.control.skin.VirtualFlow;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractTableSelectionModel<S> implements TableSelectionModel<S> {

    private static final Logger LOG = LogManager.getLogger(AbstractTableSelectionModel.class);


    /**
     * The control whose mouse handlers the constructor replaces and whose focus, size and scroll
     * bars drive dragging.
     */
    protected final Control mTableControl;

    /**
     * Plays from the start of a drag until the mouse is released. A tick only acts while dragState
     * is one of the four directions.
     */
    private final Timeline dragTimeline;

    // state
    private CellPosition anchor = new CellPosition(0, 0);
    /**
     * Rectangle from the anchor to the last valid cell entered. The drag ticks move its edges
     * directly, and every change is pushed to the table through applySelectedRange.
     */
    private CellRange selectedRange = new CellRange(0, 0, 0, 0);

    private DragState dragState = DragState.INACTIVE;
    /**
     * Found on the first drag exit, which always runs before dragState leaves INACTIVE. The ticks
     * that use the bars can therefore only run after the lookup.
     */
    private ScrollBar horizontalScrollBar;
    private ScrollBar verticalScrollBar;

    /**
     * While set, entering cells does not change the selection. It is cleared on release and on
     * every drag exit.
     */
    private boolean secondaryButtonDragging = false;


    /**
     * Null until init() runs, so addListener, removeListener and dragSelectEntered depend on init
     * having been called.
     */
    private SelectionNotifier selectionNotifier;

    protected AbstractTableSelectionModel(final Control control) {
        mTableControl = control;
        // One key frame at 100 ms with an indefinite cycle count, so while playing the handler
        // runs every 100 ms.
        dragTimeline = new Timeline(new KeyFrame(
                Duration.millis(100),
                new EventHandler<ActionEvent>() {

                    @Override
                    public void handle(final ActionEvent event) {

                        if (!mTableControl.isFocused()) return;

                        switch (dragState) {
                            case DRAGRIGHT:
                                // Example with 5 columns: colEnd 3 becomes 4, which is the last
                                // column, so the bar jumps to its max. Any other step scrolls
                                // right by the width of the newly added column.
                                final int colEnd = selectedRange.getColEnd();
                                if (colEnd < getMaxColumns() - 1) {
                                    selectedRange.setColEnd(colEnd + 1);

                                    final int endWidth = getColWidth(selectedRange.getColEnd());

                                    if (selectedRange.getColEnd() ==
                                            getMaxColumns() - 1) {
                                        horizontalScrollBar.setValue(
                                                horizontalScrollBar.getMax());
                                    } else {
                                        horizontalScrollBar.setValue(
                                                horizontalScrollBar.getValue() + endWidth);
                                    }
                                    applySelectedRange();
                                }
                                break;
                            case DRAGLEFT:
                                final int colStart = selectedRange.getColStart();
                                // Scrolls to the new first column before widening the range, so
                                // that column is visible when it is selected.
                                if (colStart > 0) {
                                    scrollToColumnIndex(colStart - 1);
                                    selectedRange.setColStart(colStart - 1);

                                    applySelectedRange();
                                }
                                break;
                            case DRAGUP:
                                final int rowStart = selectedRange.getRowStart();
                                if (rowStart > 0) {
                                    // Example: rowStart 10 becomes 9, and scrollToRow(10) makes
                                    // the flow scroll to index 9, the new top row.
                                    selectedRange.setRowStart(rowStart - 1);

                                    scrollToRow(rowStart);
                                    applySelectedRange();
                                }
                                break;
                            case DRAGDOWN:
                                final int rowEnd = selectedRange.getRowEnd();

                                // Extends downward until the last row or until the vertical bar
                                // reaches 1, which assumes a scroll range ending at 1.
                                if (rowEnd < getMaxRows() - 1 && verticalScrollBar.getValue() != 1D) {
                                    // Example: rowEnd 20 becomes 21, and scrollToRow(21) makes the
                                    // flow scroll to index 20, the row before the new end.
                                    selectedRange.setRowEnd(rowEnd + 1);

                                    scrollToRow(rowEnd + 1);
                                    applySelectedRange();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
        );

        dragTimeline.setCycleCount(Timeline.INDEFINITE);

        // Releasing anywhere on the control ends auto-scrolling. The timeline stops and the drag
        // state and secondary-button flag are reset.
        mTableControl.setOnMouseReleased(event -> {
            dragTimeline.stop();
            dragState = DragState.INACTIVE;
            secondaryButtonDragging = false;
        });

        mTableControl.setOnMouseDragEntered(event -> {
            if (event.isSecondaryButtonDown()) {
                secondaryButtonDragging = true;
            }
        });

        mTableControl.setOnMouseDragExited(event -> {
            if (!mTableControl.isFocused()) return;
            secondaryButtonDragging = false;

            // Scroll bars are found through the CSS lookup only while one of them is still
            // unknown. Each one found is sorted by its orientation.
            if (horizontalScrollBar == null ||
                    verticalScrollBar == null) {
                for (final Node node : mTableControl.lookupAll(".scroll-bar")) {
                    final ScrollBar scrollNode = (ScrollBar) node;
                    if (scrollNode.getOrientation() ==
                            Orientation.HORIZONTAL) {
                        horizontalScrollBar = scrollNode;
                    } else {
                        verticalScrollBar = scrollNode;
                    }
                }
            }

            // The horizontal tests come first, so leaving through a corner counts as left or
            // right. If no test matches, dragState keeps its current value.
            if (event.getX() < 0) {
                dragState = DragState.DRAGLEFT;
            } else if (event.getX() >= mTableControl.getWidth()) {
                dragState = DragState.DRAGRIGHT;
            } else if (event.getY() < 0) {
                dragState = DragState.DRAGUP;
            } else if (event.getY() > mTableControl.getHeight()) {
                dragState = DragState.DRAGDOWN;
            }
        });
    }

    protected void init() {
        selectionNotifier = new SelectionNotifier();
    }

    @Override
    public void addListener(final SelectionCallback callback) {
        selectionNotifier.addCallback(callback);
    }

    @Override
    public void removeListener(final SelectionCallback callback) {
        selectionNotifier.removeCallback(callback);
    }

    @Override
    public void setContextMenu(final ContextMenu contextMenu) {
        mTableControl.setContextMenu(contextMenu);
    }

    @Override
    public void onMouseClicked(final MouseEvent mouseEvent, final IndexedCell<?> cell,
                               final TableColumnBase<?, ?> column) {



        // Reset anchor selected range
        final CellPosition clickedPos = new CellPosition(cell.getIndex(), indexOfColumn(column));
        // Clicks outside the valid row and column range leave the anchor and the selection
        // untouched.
        if (!isValidPosition(clickedPos)) return;

        // Any mouse button moves the anchor, but only the primary button changes what is selected.
        anchor = clickedPos;
        selectedRange = new CellRange(
                anchor.getRow(),
                anchor.getRow(),
                anchor.getCol(),
                anchor.getCol()
        );

        if (mouseEvent.getButton() == MouseButton.PRIMARY) {
            // Clear selection before updating when ctr/command or shift aren't pressed
            if (!mouseEvent.isShortcutDown() && !mouseEvent.isShiftDown()) {
                clearSelection();
            }

            // Update selectedRange when position is valid and apply it
            updateRange(cell, column);
            // The anchor was just moved to the clicked cell, so updateRange yields that single
            // cell. If the position column was clicked, it yields the whole row.
            applySelectedRange();
        }
    }

    @Override
    public void dragSelectStart(final IndexedCell<?> cell, final TableColumnBase<?, ?> base) {
        if (!mTableControl.isFocused()) return;
        // The ticks do nothing until a drag exit sets a direction. Starting the timeline here lets
        // auto-scroll begin as soon as the pointer leaves.
        dragTimeline.play();
        try {
            // Starts a full press-drag-release gesture, which makes the control and cells receive
            // the MouseDragEntered and MouseDragExited events handled above. A failure is logged
            // and the timeline stays running.
            cell.startFullDrag();
        } catch (final IllegalArgumentException e) {
            LOG.error(e);
        }
    }

    @Override
    public void dragSelectEntered(final IndexedCell<?> cell, final TableColumnBase<?, ?> column) {
        if (!mTableControl.isFocused()) return;
        // Coming back over a cell stops auto-scrolling, because the ticks ignore INACTIVE.
        dragState = DragState.INACTIVE;

        // Do not update selection while dragging with the secondary mouse button
        if (secondaryButtonDragging) return;

        final RangeUpdateResult rangeUpdateResult = updateRange(cell, column);
        LOG.debug("rangeUpdateResult: {}", rangeUpdateResult);
        // Notifying first clears the table's selection, so applySelectedRange below then selects
        // the new range on an empty selection.
        if (rangeUpdateResult.isChanged()) {
            selectionNotifier.notifyListeners();
        }

        if (rangeUpdateResult.isValid()) {
            applySelectedRange();
        }
    }

    /**
     * Add a listener for changes of the selected cells
     *
     * @param change listener to add
     */
    protected abstract void addCellSelectedListener(ListChangeListener<? super TablePositionBase> change);

    protected abstract void removeCellSelectedListener(ListChangeListener<? super TablePositionBase> change);

    /**
     * Add a listener for changes of the selected items
     *
     * @param change listener to add
     */
    protected abstract void addItemSelectedListener(final ListChangeListener<S> change);

    protected abstract void removeItemSelectedListener(final ListChangeListener<S> change);

    /**
     * Arguments are in row, column, row, column order, as applySelectedRange passes them.
     */
    protected abstract void selectRange(final int rowStart, final int colStart, final int rowEnd, final int colEnd);

    protected abstract void scrollToColumnIndex(final int col);

    protected abstract int getMaxColumns();

    protected abstract int getMaxRows();

    protected abstract int getColWidth(int col);

    /**
     * scrollToRow uses it to scroll vertically during upward and downward drags.
     */
    protected abstract VirtualFlow<?> getVirtualFlow();

    protected abstract int indexOfColumn(final TableColumnBase<?, ?> column);

    /**
     * Updates the selected range with the given row and column. The return value indicates whether
     * the update was valid (i.e. it represents a valid CellRange) and whether it changed the selectedRange
     *
     * @param row    The row to use for a new selectedRange
     * @param column The column to use for the new selectedRange
     * @return the outcome of attempting and applying this update range
     */
    private RangeUpdateResult updateRange(final IndexedCell<?> row, final TableColumnBase<?, ?> column) {
        // Example with 4 columns, anchor (2,3) and the pointer entering the position column at row
        // 5: start is (2,0) and end is (5,3). For an ordinary column the end is just (5, column
        // index).
        final CellPosition start;
        final CellPosition end;

        // handle the row number column/pos column by spanning all columns
        if (TableColumnUtils.isPosColumn(column)) {
            start = new CellPosition(anchor.getRow(), 0);
            end = new CellPosition(row.getIndex(), getMaxColumns() - 1);
        } else {
            start = anchor;
            end = new CellPosition(row.getIndex(), indexOfColumn(column));
        }

        // whether the update that would be applied would be valid and whether it would be a difference to the
        // already selected range
        boolean isValid = isValidPosition(start) && isValidPosition(end);
        // If either corner is invalid, selectedRange is left as it was and the result is (false,
        // false).
        boolean isChanged = false;

        if (isValid) {
            final CellRange newRange = new CellRange(start, end);
            // Compares with the old range before replacing it, so the result shows whether this
            // call changed anything.
            isChanged = !newRange.isSameRange(selectedRange);
            LOG.debug("SelectedRanged changed from : {}, to : {}", selectedRange, newRange);
            selectedRange = newRange;
        }

        return new RangeUpdateResult(isValid, isChanged);
    }

    /**
     * True only for 0 <= row < getMaxRows() and 0 <= col < getMaxColumns(). With zero rows or
     * columns, no position is valid.
     */
    private boolean isValidPosition(final CellPosition row) {
        return row.getRow() >= 0 &&
                row.getRow() < getMaxRows() &&
                row.getCol() >= 0 &&
                row.getCol() < getMaxColumns();
    }

    /**
     * scroll table to row
     *
     * @param row
     */
    private void scrollToRow(final int row) {
        final VirtualFlow<?> flow = getVirtualFlow();
        // Scrolls the flow to the row just before the given one. Callers pass one more than the
        // row they want shown.
        flow.scrollTo(row - 1);
    }

    /**
     * Apply the selected range to the underlying tableview.
     */
    private void applySelectedRange() {
        selectRange(selectedRange.getRowStart(),
                selectedRange.getColStart(),
                selectedRange.getRowEnd(),
                selectedRange.getColEnd());
    }

    /**
     * The side of the control the pointer last left through during a drag. INACTIVE makes the
     * timeline ticks do nothing.
     */
    enum DragState {

        DRAGRIGHT,
        DRAGLEFT,
        DRAGUP,
        DRAGDOWN,
        INACTIVE
    }

    /**
     * Sends selection changes to the registered callbacks. It listens to the subclass's item
     * selection, which is why it is only built in init().
     */
    private final class SelectionNotifier {

        private final List<SelectionCallback> callbacks;
        private AbstractTableSelectionModel table;
        private CellRange lastSelection;

        SelectionNotifier() {
            this.table = AbstractTableSelectionModel.this;
            this.callbacks = new ArrayList<>();

            // Add our built in listener that will communicate with the modules
            // listener.
            // Most important for this is that if selection the same range
            // (dragging and back) we dont want to send the events
            AbstractTableSelectionModel.this.addItemSelectedListener(change ->
                    Platform.runLater(() -> {
                        // Guava's Objects.equal is null-safe. On the first change lastSelection is
                        // null, so the callbacks always run then.
                        if (!Objects.equal(lastSelection, table.selectedRange)) {
                            callbacks.forEach(
                                    SelectionCallback::handleSelection
                            );
                        }
                        // Stores a copy of the range, so later setter calls that change the
                        // current range in place do not change the stored one.
                        lastSelection = new CellRange(
                                new CellPosition(table.selectedRange.getRowStart(),
                                        table.selectedRange.getColStart()),
                                new CellPosition(table.selectedRange.getRowEnd(),
                                        table.selectedRange.getColEnd()));
                    }));
        }

        final void addCallback(final SelectionCallback callback) {
            callbacks.add(callback);
        }

        final void removeCallback(final SelectionCallback callback) {
            callbacks.remove(callback);
        }

        /**
         * Called only when a drag has changed the range, so that the old cells are cleared before
         * the new range is applied.
         */
        final void notifyListeners() {
            // Detach the callbacks while the selection is cleared and
            // reattach them later on the javafx thread
            final List<SelectionCallback> oldList = new ArrayList<>(callbacks);
            callbacks.clear();
            table.clearSelection();
            // runLater runs tasks in the order they are posted. A deferred check queued by
            // clearing the selection therefore runs before this re-add, and finds no callbacks to
            // notify.
            Platform.runLater(() -> callbacks.addAll(oldList));
        }
    }
}
