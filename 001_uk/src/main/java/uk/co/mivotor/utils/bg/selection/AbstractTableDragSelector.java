package uk.co.mivotor.utils.bg.selection;

import java.util.Set;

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

import uk.co.mivotor.utils.bg.contextmenu.SelectionRequest;
import uk.co.mivotor.utils.progress.Action;

/**
 * Implements the logic to select a range of rows and/or columns. It also
 * handles the disclosure node of tree table cells.
 */
public abstract class AbstractTableDragSelector<S> implements TableSelection<S> {
	
	private static final Logger logger = LogManager.getLogger(AbstractTableDragSelector.class);
	
	/**
	 * Reference to the control it is attached to.
	 */
	protected final Control control;
	
	/**
	 * Fixes the first cell in the range that will be selected at
	 * the beginning of the drag selection.
	 */
	private CellAnchor selectionAnchor = new CellAnchor(0, 0);
	
	/**
	 * The current range that is selected.
	 */
	private SelectedRange selectedRange = new SelectedRange(0, 0, 0, 0);
	
	/**
	 * The direction we think the drag is going in.
	 */
	private DragDirection dragDirection = DragDirection.INACTIVE;
	
	/**
	 * A reference to the horizontal scroll bar.
	 */
	private ScrollBar horizontalBar;
	
	/**
	 * A reference to the vertical scroll bar.
	 */
	private ScrollBar verticalBar;
	
	/**
	 * Used to identify whether the secondary button has been dragged.
	 */
	private boolean secondaryButtonDragged = false;
	
	/**
	 * The selection model we are updating.
	 */
	private SelectionSync selectionModel;
	
	/**
	 * Timeline used when dragging away from the bounds of the table until the
	 * mouse button is released. This will scroll the table automatically.
	 */
	private final Timeline autoScrollTimeline;
	
	/**
	 * Constructor.
	 * @param control The control associated to this selector.
	 */
	protected AbstractTableDragSelector(final Control control) {
		this.control = control;
		this.autoScrollTimeline = 
		new Timeline(new KeyFrame(Duration.millis(100), event -> {
            // Every tick is skipped while the control lacks focus, so the timeline keeps running
            // but changes nothing.
            if (!this.control.isFocused()) {
                return;
            }

            switch (dragDirection) {
            case DRAGRIGHT:
                {
                    //Extend the selection by one column if not already at the last one.
                	int maxColumn = selectedRange.getMaxColumn();
					// getColumnCount bounds columns here, matching isValidCell; with a last column
					// index of 9, the range grows only while maxColumn is below 9.
					if (maxColumn < getColumnCount() - 1) {
						selectedRange.setMaxColumn(maxColumn + 1);
						int scrollStep = getScrollStep(selectedRange.getMaxColumn());
						// Once the last column joins the range the bar jumps to its maximum
						// instead of stepping, so the final column is fully shown.
						if (selectedRange.getMaxColumn() == getColumnCount() - 1) {
	    					// Lock the view to the end of the list.
	    					horizontalBar.setValue(horizontalBar.getMax());
	    				} else {
	    					horizontalBar.setValue(horizontalBar.getValue() + scrollStep);
	    				}
						applySelectedRange();
					}	
                }
                break;

            case DRAGLEFT:
                {
                	int minColumn = selectedRange.getMinColumn();
					if (minColumn > 0) {
						// Focus moves to the new leftmost column index before the range is
						// widened.
						scrollToColumn(minColumn - 1);
						selectedRange.setMinColumn(minColumn - 1);
						applySelectedRange();
					}	
                }
                break;

            case DRAGUP:
                {
                    //Extend the selection up by one row if not already at the first one.
                	int minRow = selectedRange.getMinRow();
					if (minRow > 0) {
						selectedRange.setMinRow(minRow - 1);
						// The range already starts at minRow - 1; scrollToIndex subtracts one, so
						// this scrolls to that new top row.
						scrollToIndex(minRow);
						applySelectedRange();
					}		
                }
                break;

            case DRAGDOWN:
                {
                	int maxRow = selectedRange.getMaxRow();
					// Rows grow until the last row is in the range.
					if (maxRow < getRowCount() - 1) {
						selectedRange.setMaxRow(maxRow + 1);
						scrollToIndex(maxRow + 1);
						applySelectedRange();
					}		
                }
                break;

            case INACTIVE:
            default:
                //do nothing
            }
            
        }));
		// Runs every 100 ms until a mouse release stops it, adding one row or column per tick
		// while the drag direction is set.
		this.autoScrollTimeline.setCycleCount(Timeline.INDEFINITE);
		
		//Turns popup trigger clicks into secondary clicks.
		SecondaryClickHandler.install(control);
		// Release ends auto-scroll and resets the direction and the secondary-button mark, so a
		// later tick cannot extend a finished drag and the next drag selects again.
		control.setOnMouseReleased(event -> {
       		this.autoScrollTimeline.stop();
       		this.dragDirection = DragDirection.INACTIVE;
       		this.secondaryButtonDragged = false;
		});
		control.setOnMouseDragEntered(event -> {
        	if (event.isSecondaryButtonDown()) {
        		// Marks a secondary-button drag so selectCellInColumn leaves the range unchanged
        		// while it lasts.
        		secondaryButtonDragged = true;
        	}
		});
		control.setOnMouseDragExited(event -> {
       		if (!this.control.isFocused()) {
       			return;
       		}
       		
       		secondaryButtonDragged = false;
       		//Ensure we have a handle on the scroll bars.
       		if (this.horizontalBar == null || this.verticalBar == null) {
	       		final Set<Node> scrollBars = control.lookupAll(".scroll-bar");
	           for (final Node n : scrollBars) {
	               final ScrollBar s = (ScrollBar)n;
	               if (s.getOrientation() == Orientation.HORIZONTAL) {
	                   this.horizontalBar = s;
	               } else {
	                   this.verticalBar = s;
	               }
	           }
       		}
       		
           // Horizontal exits are tested first, so leaving past a corner scrolls sideways rather
           // than vertically.
           if (event.getX() < 0) {
           	this.dragDirection = DragDirection.DRAGLEFT;
           	return;
           }
           if (event.getX() >= control.getWidth()) {
        	   this.dragDirection = DragDirection.DRAGRIGHT;
        	   return;
           }
           
           if (event.getY() < 0) {
        	   this.dragDirection = DragDirection.DRAGUP;
        	   return;
           }
           // A pointer exactly at the height does not count as below, unlike the width test, which
           // includes the edge.
           if (event.getY() > control.getHeight()) {
        	   this.dragDirection = DragDirection.DRAGDOWN;
        	   return;
           }
		});
	}
	
	/**
	 * Create the selection model responsible for maintaining a list of currently selected rows.
	 */
	protected final void createSelectionModel() {
		this.selectionModel = new SelectionSync(this);
	}
	
	/** 
	 * Registers a handler with the selection model.
	 * @param handler The handler to add.
	 */
	public final void select(final SelectionHandler handler) {
		this.selectionModel.addListener(handler);
	}
	
	/** 
	 * Removes a handler from the selection model.
	 * @param handler The handler to remove.
	 */
	public final void deselect(final SelectionHandler handler) {
		this.selectionModel.removeListener(handler);
	}
	
	/**
	 * @return The row we believe is selected.
	 */
	public final int getSelectionRow() {
		return this.selectionAnchor.getRow();
	}
	
	/**
	 * @return The column we believe is selected.
	 */
	public final int getSelectionColumn() {
		return this.selectionAnchor.getColumn();
	}
	
	/**
	 * Sets a visual representation of what row we believe is the selected one.
	 * @param index The row index.
	 */
	public final void setSelectionRow(final int index) {
		this.selectionAnchor = new CellAnchor(index, this.selectionAnchor.getColumn());
	}

	@Override
	public void deselectAll() {
		// The control's selection is cleared before the model is reset.
		this.clearSelection();
		this.selectionModel.resetSelection();
	}
	
	/**
	 * Clears the control's selection while the selection model is suppressed
	 * so it does not fire updates while clearing.
	 */
	private void applySelectionChange() {
		// Suppression stays on only while clearing, so clearing does not fire selection
		// updates.
		this.selectionModel.setSuppressed(true);
		this.clearSelection();
		this.selectionModel.setSuppressed(false);
	}
	
	/**
	 * Simply sets the context menu.
	 * @param request The request containing the menu information
	 * and how to generate it.
	 */
	@Override
	public final void handleRequest(final SelectionRequest request) {
		control.setContextMenu(request);
	}
	
	/**
	 * Handles setting up the selection based on the mouse entering a cell.
	 * @param event How the cell was entered.
	 * @param cell The cell that was entered.
	 * @param tableColumn The column the cell is associated to.
	 */
	@Override
	public final void selectFromMouse(final MouseEvent event, final IndexedCell<?> cell, final TableColumnBase<?, ?> tableColumn) {
		final CellAnchor cellAnchor = new CellAnchor(cell.getIndex(), this.getColumnIndex(tableColumn));
		if (isValidCell(cellAnchor)) {
			// Shift keeps the previous anchor, so a shift-click extends from it instead of
			// starting a new range.
			if (!event.isShiftDown()) {
				selectionAnchor = cellAnchor;
			}
			
			final boolean disclosureNodeClicked;
			if (cell instanceof TreeTableCell) {
	            final TreeTableCell<?, ?> treeTableCell = (TreeTableCell<?, ?>) cell;
	        	final TreeTableView<?> treeTableView = treeTableCell.getTreeTableView();
	        	// Without an explicit tree column the first visible leaf column holds the
	        	// disclosure node.
	        	final TreeTableColumn<?, ?> treeColumn = treeTableView.getTreeColumn() == null 
	        			? treeTableView.getVisibleLeafColumn(0) : treeTableView.getTreeColumn();
	        			
	        	final Node disclosureNode = treeTableCell.getTableRow().getDisclosureNode();
	        	if (disclosureNode == null || !disclosureNode.isVisible()) {
	        		disclosureNodeClicked = false;
	        	} else {
	            	// Sums the widths of visible columns left of the tree column; the disclosure
	            	// node's right edge minus that sum gives the click limit, e.g. max X 120 with
	            	// 80 px of columns before it gives 40.
	            	double indentX = 0;
	            	for (final TreeTableColumn<?, ?> col : treeTableView.getVisibleLeafColumns()) {
	            		if (col != treeColumn) {
	            			indentX += col.getWidth();
	            		} else {
	            			break;
	            		}
	            	}
	            	
	            	indentX = disclosureNode.getBoundsInParent().getMaxX() - indentX;
		        	disclosureNodeClicked = event.getX() < indentX;
	        	}
			} else {
				disclosureNodeClicked = false;
			}
			// Disclosure-node clicks only expand or collapse; they leave the selection as it was.
			if (event.getButton() == MouseButton.PRIMARY && !disclosureNodeClicked) { //If not a disclosure node.
				this.updateSelectedRange(cell, tableColumn);
				// With the shortcut key held the cells are not refreshed first, so the new
				// rectangle is added without clearing.
				if (!event.isShortcutDown()) {
					applySelectionChange();
				}
				applySelectedRange();	
			}
		}
	}
	
	/**
	 * Handles when the cell moves during a drag selection.
	 * @param cell The cell that was moved to.
	 */
	@Override
	public final void selectCell(final IndexedCell<?> cell) {
        if (!this.control.isFocused()) {
            return;
        }
        //Re-trigger the auto scroller.
        this.autoScrollTimeline.play();
        try {
            // Full drag lets other cells receive drag-enter events while the button stays down; a
            // failure is logged and the auto-scroll still plays.
            cell.startFullDrag();
        } catch (IllegalStateException e) {
        	logger.error(e);
        }
	}
	
	/**
     * Updates the selected range when a cell is entered during a drag.
     * @param cell The cell entered
     * @param tableColumn The column the cell is associated to.
     */
	@Override
    public final void selectCellInColumn(final IndexedCell<?> cell, final TableColumnBase<?, ?> tableColumn) {
        if (!this.control.isFocused()) {
            return;
        }
        
        // Entering a cell means the pointer is back inside, so edge auto-scroll stops changing the
        // range.
        this.dragDirection = DragDirection.INACTIVE;
        if (!this.secondaryButtonDragged) {
	        final RangeUpdateResult rangeUpdateResult = this.updateSelectedRange(cell, tableColumn);
	        logger.debug("rangeUpdateResult: {}", rangeUpdateResult);
	        if (rangeUpdateResult.getClearSelection()) {
	                this.applySelectionChange();
	        }
	        if (rangeUpdateResult.getUpdateSelection()) {
	            this.applySelectedRange();
	        }
        }
    }
	
	/**
	 * Clears the control's own selection.
	 */
	protected abstract void clearSelection();

	/**
	 * @param targetAction The action run when the control's selection changes.
	 */
	protected abstract void addSelectionListener(Action targetAction);
	
	/**
	 * Enables the selection model to be updated as required.
	 * @param fromRow The minimum row index.
	 * @param fromColumn The minimum column index.
	 * @param toRow The maximum row index.
	 * @param toColumn The maximum column index.
	 */
	protected abstract void selectRectangle(int fromRow, int fromColumn, int toRow, int toColumn);

	/**
	 * @return The list of selected rows.
	 */
	protected abstract ObservableList<Integer> getSelectedRows();
	
	/**
	 * Scrolls the control to the given column.
	 * @param index The column index.
	 */
	protected abstract void scrollToColumn(int index);
	
	/**
	 * @return The upper bound for the row part of a cell anchor.
	 */
	protected abstract int getRowCount();

	/**
	 * @return The upper bound for the column part of a cell anchor.
	 */
	protected abstract int getColumnCount();

	/**
	 * Gets the step to increase the bar by when a column is scrolled to.
	 * @param columnIndex The index of the column scrolled to.
	 * @return The scroll step.
	 */
	protected abstract int getScrollStep(int columnIndex);
	
	/**
	 * @return A reference to the virtual flow that does the scrolling.
	 */
	protected abstract VirtualFlow<?> getVirtualFlow();
	
	/**
	 * @param tableColumn The table column to find the index for.
	 * @return Gets the column index.
	 */
	protected abstract int getColumnIndex(final TableColumnBase<?, ?> tableColumn);

	/**
     * Updates the range that is selected.
     * @param cell The cell entered
     * @param tableColumn The column the cell is associated to.
     * @return Whether the selection needs updating and whether it needs clearing.
     */
    private RangeUpdateResult updateSelectedRange(final IndexedCell<?> cell, 
    		final TableColumnBase<?, ?> tableColumn) {
    	
    	final CellAnchor selectionStart = this.selectionAnchor;
    	final CellAnchor selectionEnd = new CellAnchor(
    			cell.getIndex(), this.getColumnIndex(tableColumn));
        boolean updateSelection = false;
        boolean clearSelection = false;
        
        // With either corner out of bounds the range stays unchanged and both flags are false.
        if (isValidCell(selectionStart) && isValidCell(selectionEnd)) {
        	final SelectedRange newRange = new SelectedRange(selectionStart, selectionEnd);
        	// Apply only when the rectangle changed, and clear first only when the new one no
        	// longer covers the old one, as in shrinking a drag.
        	updateSelection = !newRange.equals(this.selectedRange);
        	clearSelection = !newRange.contains(this.selectedRange);
            logger.debug("SelectedRanged changed from : {}, to : {}",  this.selectedRange, newRange);
            this.selectedRange = newRange;
        }
        
        return new RangeUpdateResult(updateSelection, clearSelection);
    }

    /**
     * Validates cell anchors.
     * @param cellAnchor The anchor to validate.
     * @return true if the cell doesn't breach any boundaries; false otherwise
     */
	private boolean isValidCell(final CellAnchor cellAnchor) {
		return (cellAnchor.getRow() >= 0 && cellAnchor.getRow() < this.getRowCount() 
        		&& cellAnchor.getColumn() >= 0 && cellAnchor.getColumn() < this.getColumnCount());
	}

    /**
     * Scrolls a table view (treetable included) to the requested index.
     * @param index The index to scroll to.
     */
    private void scrollToIndex(final int index) {
        // Scrolls to the row before index, so the requested row is not left at the very top edge.
        this.getVirtualFlow().scrollTo(index - 1);
    }
    
    /**
     * Sets the selection model to the current selected range.
     */
    private void applySelectedRange() {
        selectRectangle(this.selectedRange.getMinRow(), this.selectedRange.getMinColumn(), 
        		this.selectedRange.getMaxRow(), this.selectedRange.getMaxColumn());
    }
}
