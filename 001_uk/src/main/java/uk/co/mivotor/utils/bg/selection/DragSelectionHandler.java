/*
 * Gives table cells a click-and-drag row selection. A primary press fixes an anchor row, and each
 * cell the drag then enters reselects every row between the anchor and that cell, across all
 * visible columns. Shift extends the selection from an existing anchor. The shortcut key keeps the
 * earlier selection as index ranges that are reapplied before each new anchor span. The fields
 * carry this state between the press, drag and release handlers of every cell the handler is
 * attached to.
 */
package uk.co.mivotor.utils.bg.selection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;
import javafx.scene.control.TableView.TableViewSelectionModel;
import javafx.scene.input.MouseButton;

import seo.spider.ui.table.SpiderTable;

import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class DragSelectionHandler< S > implements CellBehavior< S, String > {

    private final TableView< S > table;

    /**
     * Row the range selection grows from; it stays -1 until a valid row is pressed.
     */
    private int anchorIndex = -1;

    /**
     * Earlier selection kept while the shortcut key is held; each entry holds a start index in
     * row() and an end index in column().
     */
    private List< Coordinate > selectedRanges = List.of();

    private boolean dragging;

    /**
     * Latest row entered during a drag while a deferred update is queued, or -1 when none is
     * queued.
     */
    private int pendingDragRow = -1;

    public DragSelectionHandler( final SpiderTable table ) {
        this.table = table;
    }

    public int getAnchorIndex() {
        return anchorIndex;
    }

    public void setAnchorIndex( final int anchorIndex ) {
        this.anchorIndex = anchorIndex;
    }

    @Override
    public void attach( final IndexedCell< String > cell,
                               final TableSelection< S > tableSelection,
                               final Supplier< TableColumnBase< ?, ? > > nameColumnSupplier ) {

        cell.setOnMousePressed( event -> {

            if ( event.getButton() == MouseButton.PRIMARY ) {

                final int row = cell.getIndex();
                final boolean isShiftKeyDown = event.isShiftDown();
                final boolean isShortCutKeyDown = event.isShortcutDown();

                // Presses on empty rows past the last item are ignored and start no drag.
                if ( isValidRow( row ) ) {

                    int anchor = row;
                    if ( isShiftKeyDown ) {

                        final TableViewSelectionModel< S > selectionModel = table.getSelectionModel();

                        // With shift, the previous anchor is kept only while it is still selected;
                        // otherwise the model's selected index is used, and failing that the
                        // pressed row.
                        if ( isValidRow( anchorIndex ) && selectionModel.getSelectedIndices().contains( anchorIndex ) ) {

                            anchor = anchorIndex;

                        } else if ( isValidRow( selectionModel.getSelectedIndex() ) ) {

                            anchor = selectionModel.getSelectedIndex();
                        }
                    }

                    anchorIndex = anchor;
                    // The ranges are taken here because selectFromAnchor clears the selection,
                    // which would otherwise lose them.
                    selectedRanges = isShortCutKeyDown ? calculateIndexRanges( table.getSelectionModel().getSelectedIndices() ) : List.of();
                    dragging = true;

                    selectFromAnchor( row );
                }
            }
        });

        cell.setOnDragDetected( event -> {

            if ( dragging ) {
                cell.startFullDrag();
            }
        });

        cell.setOnMouseReleased( event -> dragging = false );

        cell.setOnMouseDragEntered( event -> {

            if ( dragging ) {

                final int row = cell.getIndex();
                if ( row >= 0 ) {

                    // ctrl is true when an update is already queued, so later events only
                    // overwrite the row and the single runLater applies the newest one.
                    final boolean ctrl = pendingDragRow != -1;
                    pendingDragRow = row;

                    if ( !ctrl ) {

                        Platform.runLater( () -> {

                            final int currentRow = pendingDragRow;
                            pendingDragRow = -1;
                            selectFromAnchor( currentRow );
                        });
                    }
                }
            }
        });
    }

    @Override
    public void updateItem( final S item, final IndexedCell< String > cell ) {
        // No operation
    }

    @Override
    public void reset( final IndexedCell< String > cell ) {
        // No operation
    }

    // Merges consecutive selected indices into start/end ranges
    private static List< Coordinate > calculateIndexRanges( final List< Integer > selectedIndices ) {

        final List< Coordinate > ranges = new ArrayList<>();

        // Only ascending neighbours merge: [2, 3, 4, 7] gives (2, 4) and (7, 7), while [4, 3]
        // gives two single ranges.
        for ( final Integer index : selectedIndices ) {

            final int value = index;
            final int last = ranges.size() - 1;

            if ( last >= 0 && ranges.get( last ).column() + 1 == value ) {
                ranges.set( last, new Coordinate( ranges.get( last ).row(), value ) );
                continue;
            }

            ranges.add( new Coordinate( value, value ) );
        }

        return ranges;
    }

    private void selectFromAnchor( final int row ) {

        if ( isValidRow( row ) ) {

            // Clearing first, then reapplying the kept ranges and the anchor span, lets the span
            // shrink as the drag moves back toward the anchor.
            table.getSelectionModel().clearSelection();
            selectedRanges.forEach( range -> selectRange( range.row(), range.column() ) );
            selectRange( Math.min( anchorIndex, row ), Math.max( anchorIndex, row ) );
        }
    }

    private void selectRange( final int rowStart, final int rowEnd ) {

        final ObservableList< TableColumn< S, ? > > visibleColumns = table.getVisibleLeafColumns();
        // The end is clamped to the last item; with no items it becomes -1, so nothing is
        // selected.
        final int rowEndValue = Math.min( rowEnd, table.getItems().size() - 1 );

        if ( rowStart <= rowEndValue && !visibleColumns.isEmpty() ) {
            table.getSelectionModel().selectRange( rowStart, visibleColumns.getFirst(), rowEndValue, visibleColumns.getLast() );
        }
    }

    private boolean isValidRow( final int row ) {
        return row >= 0 && row < table.getItems().size();
    }
}
