package uk.co.mivotor.utils.W.b;

import uk.co.mivotor.utils.W.e.id1088776601;

/**
 * Icons and from/to indices for moving items between lists. TARGET_SOURCE swaps the arrow icons
 * and the indices of SOURCE_TARGET.
 */
public enum Direction {
    SOURCE_TARGET(
        id1088776601.ANGLE_LEFT,
        id1088776601.ANGLE_RIGHT,
        id1088776601.ANGLE_DOUBLE_LEFT,
        id1088776601.ANGLE_DOUBLE_RIGHT,
        0, 2
    ),
    TARGET_SOURCE(
        id1088776601.ANGLE_RIGHT,
        id1088776601.ANGLE_LEFT,
        id1088776601.ANGLE_DOUBLE_RIGHT,
        id1088776601.ANGLE_DOUBLE_LEFT,
        2, 0
    );

    final id1088776601 prevIcon;
    final id1088776601 nextIcon;
    final id1088776601 prevAllIcon;
    final id1088776601 nextAllIcon;
    final int fromIndex;
    final int toIndex;

    Direction(id1088776601 prevIcon, id1088776601 nextIcon, id1088776601 prevAllIcon, id1088776601 nextAllIcon, int fromIndex, int toIndex) {
        this.prevIcon = prevIcon;
        this.nextIcon = nextIcon;
        this.prevAllIcon = prevAllIcon;
        this.nextAllIcon = nextAllIcon;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }
}
