package uk.co.mivotor.utils.disk;

import uk.co.mivotor.utils.utils.ByteFormatter;
import uk.co.mivotor.utils.utils.ByteUnits;

/**
 * The 5 GB value comes back as a double and is truncated to a whole byte count.
 */
public final class DiskSpaceThreshold {

    /**
     * Free disk space threshold: 5 GB expressed in bytes.
     */
    public static final long THRESHOLD_BYTES = (long) ByteFormatter.format(5D, ByteUnits.GB, ByteUnits.BYTES);
}
