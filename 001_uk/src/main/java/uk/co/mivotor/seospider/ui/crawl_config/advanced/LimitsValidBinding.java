/*
 * Boolean binding that is true when the owning pane's limits list is empty or a crawl is active or
 * paused; the pane uses it to disable its delete-all button.
 */
package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import java.util.Objects;

import javafx.beans.binding.BooleanBinding;

final class LimitsValidBinding extends BooleanBinding {

    private UrlPathLimitsPane owner;

    LimitsValidBinding(UrlPathLimitsPane owner) {
        super();
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    protected final boolean computeValue() {
        return owner.limitsList.getItems().isEmpty() || owner.isCrawling();
    }
}
