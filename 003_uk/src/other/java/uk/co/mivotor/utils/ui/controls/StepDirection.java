package uk.co.mivotor.utils.ui.controls;

import java.util.function.IntUnaryOperator;

/**
 * Controls how items are stepped through inside of a list
 */
public enum StepDirection {
    /**
     * The operator only shifts the index by one; callers must keep the result inside the list
     * bounds.
     */
    UP(i -> i - 1),
    DOWN(i -> i + 1);

    final IntUnaryOperator stepOperator;

    StepDirection(IntUnaryOperator stepOperator) {
        this.stepOperator = stepOperator;
    }
}
