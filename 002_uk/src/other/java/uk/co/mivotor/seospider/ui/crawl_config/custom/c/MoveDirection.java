package uk.co.mivotor.seospider.ui.crawl_config.custom.c;

import java.util.function.IntUnaryOperator;

/**
 * This enum defines direction over a list of indices e.g. up, down. The operators within each enum constant define
 * how the index shift works.
 */
enum MoveDirection {

    /** Move the selected index upward, by lowering the original index by 1 */
    UP(selectedIndex -> selectedIndex - 1),

    /** Move the selected index downward by adding 1 to the original index */
    DOWN(selectedIndex -> selectedIndex + 1);


    /** The move operation behind the direction. */
    final IntUnaryOperator operator;


    /**
     * Constructor
     *
     * @param operator The operator behind the direction.
     */
    MoveDirection(final IntUnaryOperator operator) {

        // The operator applies no bounds check, so callers must keep the result within the list;
        // UP on index 0 gives -1 and DOWN on the last index gives the list size.
        this.operator = operator;

    }


}
