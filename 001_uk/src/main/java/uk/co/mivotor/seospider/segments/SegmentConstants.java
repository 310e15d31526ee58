/*
 * Declares one shared, unmodifiable id set holding only 1.
 */
package uk.co.mivotor.seospider.segments;

import java.util.Set;

public final class SegmentConstants {

	public static final Set<Integer> DEFAULT_IDS = Set.of(1);

}
