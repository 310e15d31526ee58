/*
 * Two mirrored arrow layouts, each holding single and double arrow icons plus a start and an end
 * index. TARGET_SOURCE swaps the icons of SOURCE_TARGET, left for right, and swaps its indices, so
 * one constant gives 0 to 2 and the other gives 2 to 0.
 */
package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.icons.Icon;

public enum ArrowDirection {
    SOURCE_TARGET(
        Icon.ANGLE_LEFT,
        Icon.ANGLE_RIGHT,
        Icon.ANGLE_DOUBLE_LEFT,
        Icon.ANGLE_DOUBLE_RIGHT,
        0,
        2
    ),
    TARGET_SOURCE(
        Icon.ANGLE_RIGHT,
        Icon.ANGLE_LEFT,
        Icon.ANGLE_DOUBLE_RIGHT,
        Icon.ANGLE_DOUBLE_LEFT,
        2,
        0
    );

    /**
     * The fields are package-private, so controls in this package read the icons and indices
     * straight from the constant.
     */
    final Icon primaryArrow;
    final Icon secondaryArrow;
    final Icon primaryDoubleArrow;
    final Icon secondaryDoubleArrow;
    final int startIndex;
    final int endIndex;

    ArrowDirection(
        Icon primaryArrow,
        Icon secondaryArrow,
        Icon primaryDoubleArrow,
        Icon secondaryDoubleArrow,
        int startIndex,
        int endIndex
    ) {
        this.primaryArrow = primaryArrow;
        this.secondaryArrow = secondaryArrow;
        this.primaryDoubleArrow = primaryDoubleArrow;
        this.secondaryDoubleArrow = secondaryDoubleArrow;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
