/*
 * Holds the set of default segment ids, which contains only 1.
 */
package uk.co.mivotor.seospider.M;

import java.util.Set;

public final class SegmentConstants {

    /**
     * Default Segment ids
     */
    public static final Set<Integer> DEFAULT_IDS = Set.of(1);
}
