package uk.co.mivotor.utils.k;

import uk.co.mivotor.utils.utils.id1500234459;
import uk.co.mivotor.utils.utils.id575491747;

/**
 * Holds the thresholds related to disk space.
 */
public final class DiskSpaceThresholds {

	/**
	 * Five gigabytes expressed in bytes.
	 */
	public static final long FIVE_GIGABYTES_IN_BYTES = (long) id1500234459.id1986286646(
		5.0, id575491747.GB, id575491747.BYTES
	);
}
