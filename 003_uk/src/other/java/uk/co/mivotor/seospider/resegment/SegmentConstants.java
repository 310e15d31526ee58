/*
 * Default segment id set, holding just 1; resegmentSegments always adds index 1.
 */
package uk.co.mivotor.seospider.resegment;

import java.util.Set;

public final class SegmentConstants {

    public static final Set<Integer> DEFAULT_IDS = Set.of(1);
}
