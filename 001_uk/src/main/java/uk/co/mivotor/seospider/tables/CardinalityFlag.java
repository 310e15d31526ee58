package uk.co.mivotor.seospider.tables;

/**
 * Types of group cardinality must have (mapped to bit values)
 */
final class CardinalityFlag {

    /**
     * A group with a single member is expected
     */
    public static final int SINGLE = 0x1;

    /**
     * A group with multiple members is expected
     */
    public static final int MULTIPLE = 0x2;

    /**
     * Fixed order SINGLE then MULTIPLE; callers of values() see it in this order.
     */
    private static final int[] VALUES = {SINGLE, MULTIPLE};

    public static int[] values() {
        // Returns a copy so a caller changing the array cannot alter the shared constant.
        return VALUES.clone();
    }

}
