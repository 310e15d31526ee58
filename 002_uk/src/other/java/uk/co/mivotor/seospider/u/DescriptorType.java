/*
 * Three distinct int constants; values() returns a clone so callers cannot change the private
 * array.
 */
package uk.co.mivotor.seospider.u;

final class DescriptorType {
    public static final int WIDTH = 1;
    public static final int DENSITY = 2;
    public static final int HEIGHT = 3;
    private static final int[] VALUES = new int[]{WIDTH, DENSITY, HEIGHT};

    public static int[] values() {
        return (int[]) VALUES.clone();
    }
}
