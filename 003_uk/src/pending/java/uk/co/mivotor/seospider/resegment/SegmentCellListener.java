package uk.co.mivotor.seospider.resegment;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;
import uk.co.mivotor.seospider.segments.SegmentInfoList;

/**
 * Table cell hook that draws the segment badges.
 */
public final class SegmentCellListener implements CellEventHandler<AbstractLink, SegmentInfoList> {

    @Override
    public final void handleCell(final MultiLineTableCell<AbstractLink, SegmentInfoList> cell) {
        SegmentCellRenderer.renderSegments(cell);
    }
}
