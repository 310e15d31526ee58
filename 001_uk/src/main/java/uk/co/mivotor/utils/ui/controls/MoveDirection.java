package uk.co.mivotor.utils.ui.controls;

import java.util.function.IntUnaryOperator;

/**
 * Used to move items up and down in the link positions user list.
 */
public enum MoveDirection {

    /**
     * No bounds check is done here. Callers must keep the result within the list, and the disabled
     * move buttons ensure that.
     */
    UP(i -> i - 1),
    DOWN(i -> i + 1);

    /**
     * Maps an index to its new position; for example, UP turns 3 into 2 and DOWN turns 3 into 4.
     */
    public final IntUnaryOperator indexMapper;

    MoveDirection(IntUnaryOperator operator) {
        indexMapper = operator;
    }
}
