/*
 * Reports true once the owner pane's limits list holds 100 or more items, recomputing the count
 * from that list whenever evaluated.
 */
package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import java.util.Objects;

import javafx.beans.binding.BooleanBinding;

final class MaxLimitBinding extends BooleanBinding {
    private UrlPathLimitsPane owner;

    MaxLimitBinding(UrlPathLimitsPane pane) {
        super();
        Objects.requireNonNull(pane);
        this.owner = pane;
    }

    protected final boolean computeValue() {
        return this.owner.limitsList.getItems().size() >= 100;
    }
}
