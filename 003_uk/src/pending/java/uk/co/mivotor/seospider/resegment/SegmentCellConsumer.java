package uk.co.mivotor.seospider.resegment;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/**
 * Tree-table counterpart of SegmentCellListener, with the same rendering.
 */
public final class SegmentCellConsumer
        implements TreeCellDecorator<AbstractCacheableData, SegmentList> {

    @Override
    public final void accept(
            final MultiLineTreeTableCell<AbstractCacheableData, SegmentList> cell) {
        SegmentCellRenderer.renderSegments(cell);
    }
}
