/*
 * Decorates multi-line tree-table cells holding AbstractLink rows and SegmentInfoList values by
 * handing each cell to SegmentsCellUpdater.update; it holds no state of its own.
 */
package uk.co.mivotor.seospider.M;

import uk.co.mivotor.seospider.segments.SegmentInfoList;
import uk.co.mivotor.ui.crawloverview.embeddings.SegmentsCellUpdater;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

public final class SegmentRowUpdater implements TreeCellDecorator<AbstractLink, SegmentInfoList> {

	@Override
	public final void decorate(
			final MultiLineTreeTableCell<AbstractLink,SegmentInfoList> cell) {
		SegmentsCellUpdater.update(cell);
	}
}
