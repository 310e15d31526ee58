package uk.co.mivotor.analyser.g.b;

/**
 * Field type for Unix epoch timestamps in nanoseconds (without fraction).
 */
final class UnixEpochNanosTimeStampFieldType extends UnixEpochTimeStampFieldType {

    /**
     * Constructs a new UnixEpochNanosTimeStampFieldType.
     * <p>
     * Inherits functionality from {@link EpochFieldType} and applies a factor of 1,000,000,000.
     * </p>
     */
    UnixEpochNanosTimeStampFieldType() {
        // A factor of 1,000,000,000 units per second, so 1638835200000000000 is 1638835200
        // seconds.
        super(UnixEpochNanosTimeStampFieldType.class.getSimpleName(),
                "fieldtype.unix_epoch_nanos",
                1_000_000_000);
    }
}
