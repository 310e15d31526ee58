/*
 * Pairs each of two orientations with the icons for its step and step-all controls and a pair of
 * indices. The two constants mirror each other: the left and right icons swap places, and so do
 * the indices 0 and 2.
 */
package uk.co.mivotor.utils.W.b;

import uk.co.mivotor.utils.W.e.Icon;

public enum Direction {
    SOURCE_TARGET(
        Icon.ANGLE_LEFT,
        Icon.ANGLE_RIGHT,
        Icon.ANGLE_DOUBLE_LEFT,
        Icon.ANGLE_DOUBLE_RIGHT,
        0, 2
    ),
    TARGET_SOURCE(
        Icon.ANGLE_RIGHT,
        Icon.ANGLE_LEFT,
        Icon.ANGLE_DOUBLE_RIGHT,
        Icon.ANGLE_DOUBLE_LEFT,
        2, 0
    );

    final Icon prevIcon;
    final Icon nextIcon;
    final Icon prevAllIcon;
    final Icon nextAllIcon;
    final int fromIndex;
    final int toIndex;

    Direction(Icon prevIcon, Icon nextIcon, Icon prevAllIcon, Icon nextAllIcon, int fromIndex, int toIndex) {
        this.prevIcon = prevIcon;
        this.nextIcon = nextIcon;
        this.prevAllIcon = prevAllIcon;
        this.nextAllIcon = nextAllIcon;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }
}
