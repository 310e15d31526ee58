package uk.co.mivotor.seospider.ui.crawl_config.custom.linkposition;

import java.util.function.IntUnaryOperator;

/**
 * Used to move items up and down in the link positions user list.
 */
enum CustomLinkPositionsConfigUI$Direction {

    /**
     * No bounds check is done here. Callers must keep the result within the list, and the disabled
     * move buttons ensure that.
     */
    UP(i -> i - 1),
    DOWN(i -> i + 1);

    final IntUnaryOperator mOperator;

    CustomLinkPositionsConfigUI$Direction(IntUnaryOperator operator) {
        mOperator = operator;
    }
}
