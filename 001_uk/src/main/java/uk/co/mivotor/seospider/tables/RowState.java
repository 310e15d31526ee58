package uk.co.mivotor.seospider.tables;

/**
 * The values array is cloned on every call, so callers cannot change the shared copy.
 */
final class RowState {
    /**
     * Each constant is assigned inside the array initialiser, so VALUES always holds 1, 2, 3 in
     * that order.
     */
    public static final int FIRST;
    public static final int SECOND;
    public static final int THIRD;
    private static final int[] VALUES;

    static {
        VALUES = new int[]{FIRST = 1, SECOND = 2, THIRD = 3};
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
