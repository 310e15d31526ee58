/*
 * Adapts tree-table cells to the shared segment rendering: each accept call hands the cell to
 * SegmentCellRenderer.renderSegments, and the class keeps no state of its own.
 */
package uk.co.mivotor.seospider.resegment;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;
import uk.co.mivotor.seospider.segments.SegmentInfoList;

/**
 * Tree-table counterpart of SegmentCellListener, with the same rendering.
 */
public final class SegmentCellConsumer
        implements TreeCellDecorator<AbstractLink, SegmentInfoList> {

    @Override
    public final void accept(
            final MultiLineTreeTableCell<AbstractLink, SegmentInfoList> cell) {
        // Delegating keeps badge drawing in one place, shared with the table-cell hook.
        SegmentCellRenderer.renderSegments(cell);
    }
}
