/*
 * Watches the checked items of an AhrefsMetricsTab tree, copies their metric values into the tab's
 * config on the FX thread, then refreshes the usage text and resets the tab.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ahrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.metric.MetricCheckboxData;

final class CheckedMetricsListener implements ListChangeListener<TreeItem<MetricCheckboxData>> {
    private AhrefsMetricsTab owner;

    CheckedMetricsListener(AhrefsMetricsTab owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final void onChanged(Change<? extends TreeItem<MetricCheckboxData>> c) {
        // Runs later on the FX application thread
        Platform.runLater(this::pushCheckedMetrics);
    }

    private void pushCheckedMetrics() {
        // Items with a null inner value are dropped, and every remaining value is cast to
        // AhrefsMetricsItem, so a non-null value of another type would throw ClassCastException.
        List<?> checked = owner.tree.getCheckModel().getCheckedItems().stream()
            .map(item -> item.getValue().getValue())
            .filter(Objects::nonNull)
            .toList();
        List<AhrefsMetricsItem> metrics = new ArrayList<>();
        for (Object value : checked) {
            metrics.add((AhrefsMetricsItem) value);
        }
        owner.config.setMetrics(metrics);
        owner.updateApiUsage();
        owner.reset();
    }
}
