/*
 * Adapts plain table cells to the shared segment rendering: updateItem passes the cell to
 * SegmentCellRenderer.renderSegments and keeps no state.
 */
package uk.co.mivotor.seospider.resegment;

import uk.co.mivotor.seospider.data.AbstractLink;
import javafx.scene.control.IndexedCell;

import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.seospider.segments.SegmentInfoList;

/**
 * Table cell hook that draws the segment badges.
 */
public final class SegmentCellListener implements CellBehavior<AbstractLink, SegmentInfoList> {

    @Override
    public final void updateItem(final AbstractLink item, final IndexedCell<SegmentInfoList> cell) {
        // Drawing is delegated so table and tree cells share one renderer.
        SegmentCellRenderer.renderSegments(cell);
    }
}
