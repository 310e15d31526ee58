package uk.co.mivotor.seospider.M;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.V.j.id896187477;
import uk.co.mivotor.utils.V.j.id990626564;

/**
 * Row hook that uses the same badge rendering as the cell updater.
 */
public final class SegmentRowUpdater implements id990626564<id995128248, id247932021> {

	@Override
	public final void id1986286646(
			final id896187477<id995128248,id247932021> cell) {
		SegmentCells.update(cell);
	}
}
