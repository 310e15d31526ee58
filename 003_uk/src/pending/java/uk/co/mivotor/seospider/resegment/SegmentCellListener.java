package uk.co.mivotor.seospider.resegment;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;

/**
 * Table cell hook that draws the segment badges.
 */
public final class SegmentCellListener implements CellEventHandler<AbstractCacheableData, SegmentList> {

    @Override
    public final void handleCell(final MultiLineTableCell<AbstractCacheableData, SegmentList> cell) {
        SegmentCellRenderer.renderSegments(cell);
    }
}
