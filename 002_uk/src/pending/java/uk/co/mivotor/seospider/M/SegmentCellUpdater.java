package uk.co.mivotor.seospider.M;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.V.j.id1432038781;

/**
 * Table cell hook that draws segment badges through the shared updater.
 */
public final class SegmentCellUpdater implements id1432038781<id995128248, id247932021> {

	@Override
	public final void id1986286646(
			final uk.co.mivotor.utils.V.j.id1491090013<id995128248,id247932021> cell) {
		SegmentCells.update(cell);
	}
}
