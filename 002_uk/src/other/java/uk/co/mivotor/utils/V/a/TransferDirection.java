/*
 * Enumerates the two transfer directions, each holding four id185793919 values and a pair of
 * indices that code in the same package reads.
 */
package uk.co.mivotor.utils.V.a;

import uk.co.mivotor.utils.V.e.id185793919;

public enum TransferDirection {

    SOURCE_TARGET(id185793919.ANGLE_LEFT,
                  id185793919.ANGLE_RIGHT,
                  id185793919.ANGLE_DOUBLE_LEFT,
                  id185793919.ANGLE_DOUBLE_RIGHT,
                  0,
                  2),
    /**
     * Mirror of SOURCE_TARGET: each left value is swapped with its right counterpart, and the 0
     * and 2 indices trade places.
     */
    TARGET_SOURCE(id185793919.ANGLE_RIGHT,
                  id185793919.ANGLE_LEFT,
                  id185793919.ANGLE_DOUBLE_RIGHT,
                  id185793919.ANGLE_DOUBLE_LEFT,
                  2,
                  0);

    final id185793919 singleLeft;

    final id185793919 singleRight;

    final id185793919 doubleLeft;

    final id185793919 doubleRight;

    /**
     * fromIndex and toIndex are 0 and 2 or the reverse, so they are never equal.
     */
    final int fromIndex;

    final int toIndex;

    TransferDirection(
            id185793919 singleLeft,
            id185793919 singleRight,
            id185793919 doubleLeft,
            id185793919 doubleRight,
            int fromIndex,
            int toIndex) {
        this.singleLeft = singleLeft;
        this.singleRight = singleRight;
        this.doubleLeft = doubleLeft;
        this.doubleRight = doubleRight;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }
}
