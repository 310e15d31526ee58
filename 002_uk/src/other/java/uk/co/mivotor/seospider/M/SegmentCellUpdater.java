/*
 * Forwards each table cell event for a link row carrying segment data to the shared static
 * SegmentsCellUpdater, adding no logic of its own.
 */
package uk.co.mivotor.seospider.M;

import uk.co.mivotor.seospider.segments.SegmentInfoList;
import uk.co.mivotor.ui.crawloverview.embeddings.SegmentsCellUpdater;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.V.table.CellEventHandler;

/**
 * Table cell hook that draws segment badges through the shared updater.
 */
public final class SegmentCellUpdater implements CellEventHandler<AbstractLink, SegmentInfoList> {

	@Override
	public final void id1986286646(
			final uk.co.mivotor.utils.V.j.id1491090013<AbstractLink,SegmentInfoList> cell) {
		// The cell is passed unchanged, so any change to how segments appear belongs in
		// SegmentsCellUpdater.update.
		SegmentsCellUpdater.update(cell);
	}
}
