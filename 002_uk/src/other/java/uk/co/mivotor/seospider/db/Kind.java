/*
 * Three int constants, 1, 2 and 3, serve as kind codes; values() returns a fresh copy of the
 * array, so callers cannot alter the shared one.
 */
package uk.co.mivotor.seospider.db;

final class Kind {
    public static final int id1986286646 = 1;
    public static final int id142006137 = 2;
    public static final int id185793919 = 3;
    private static final int[] ALL = {id1986286646, id142006137, id185793919};

    private Kind() {
    }

    public static int[] values() {
        return ALL.clone();
    }
}
