package uk.co.mivotor.utils.ui.controls;

import uk.co.mivotor.utils.glyph.Icon;

/**
 * Controls how items are transferred between two lists.
 *
 * <p>The direction includes information like the source and
 * target indices of a list, and which icons are shown
 * for transferring items between the lists.
 */
public enum TransferDirection {
    /**
     * The indices name the two list positions in a three-column layout (0 and 2); reversing the
     * direction swaps them and mirrors every arrow icon.
     */
    SOURCE_TARGET(Icon.ANGLE_LEFT, Icon.ANGLE_RIGHT, Icon.ANGLE_DOUBLE_LEFT, Icon.ANGLE_DOUBLE_RIGHT, 0, 2),
    TARGET_SOURCE(Icon.ANGLE_RIGHT, Icon.ANGLE_LEFT, Icon.ANGLE_DOUBLE_RIGHT, Icon.ANGLE_DOUBLE_LEFT, 2, 0);

    final Icon forwardIcon;
    final Icon backwardIcon;
    final Icon forwardAllIcon;
    final Icon backwardAllIcon;
    final int sourceIndex;
    final int targetIndex;

    TransferDirection(
        Icon forwardIcon,
        Icon backwardIcon,
        Icon forwardAllIcon,
        Icon backwardAllIcon,
        int sourceIndex,
        int targetIndex) {
        this.forwardIcon = forwardIcon;
        this.backwardIcon = backwardIcon;
        this.forwardAllIcon = forwardAllIcon;
        this.backwardAllIcon = backwardAllIcon;
        this.sourceIndex = sourceIndex;
        this.targetIndex = targetIndex;
    }
}
