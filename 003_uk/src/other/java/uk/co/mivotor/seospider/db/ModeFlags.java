package uk.co.mivotor.seospider.db;

/**
 * Integer constants standing in for enum values.
 */
final class ModeFlags {
	public static final int first = 1;
	public static final int second = 2;

	/**
	 * values() returns a copy of this array, so callers cannot change the shared array.
	 */
	private static final int[] allValues = new int[]{first, second};

	public static int[] values() {
		return allValues.clone();
	}
}
