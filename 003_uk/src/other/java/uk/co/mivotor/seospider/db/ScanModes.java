/*
 * Defines three integer scan mode constants, 1 to 3, and lists them in that order.
 */
package uk.co.mivotor.seospider.db;

final class ScanModes {
    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    private static final int[] VALUES = new int[]{MODE_ONE, MODE_TWO, MODE_THREE};

    /**
     * Returns a copy of all scan modes.
     */
    public static int[] values() {
        // Returns a clone so callers cannot change the shared VALUES array.
        return (int[]) VALUES.clone();
    }
}
