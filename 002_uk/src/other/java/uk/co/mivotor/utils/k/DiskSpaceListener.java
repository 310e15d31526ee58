package uk.co.mivotor.utils.k;

import uk.co.mivotor.utils.disk.DiskUsage;

/**
 * Class that represents the interface that listens for changes in disk space.
 */
public interface DiskSpaceListener {

	/**
	 * Called on updated intervals according to the disk monitor.
	 */
	void onUpdate(final DiskUsage space);
}
