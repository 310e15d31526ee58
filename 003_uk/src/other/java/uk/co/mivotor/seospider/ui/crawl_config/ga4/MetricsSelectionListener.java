/*
 * Writes the metrics tree's checks back to the GA4 config. On each change it rebuilds the whole
 * user selection from the currently checked items, not from the change itself, and then refreshes
 * the count label.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;

import seo.spider.e.CheckBoxOption;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;

final class MetricsSelectionListener implements ListChangeListener<TreeItem<CheckBoxOption>>
{
    private MetricsSection owner;

    MetricsSelectionListener(MetricsSection owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Change<? extends TreeItem<CheckBoxOption>> change)
    {
        // Deferred with runLater, so the checked list is read later on the FX thread, after the
        // caller has returned.
        Platform.runLater(() -> {
            change.next();
            // Root and branch items hold no header, so their null values are filtered out and only
            // checked leaves remain.
            final List<GA4ColumnHeader> rawHeaders = this.owner.tree.getCheckModel()
                                                                    .getCheckedItems()
                                                                    .stream()
                                                                    .map(col -> (GA4ColumnHeader) col.getValue().getValue())
                                                                    .filter(Objects::nonNull)
                                                                    .toList();

            GA4ColumnHeaders copy = new GA4ColumnHeaders();

            rawHeaders.forEach(item -> copy.add(GA4ColumnHeader.copyOf(item)));

            GA4ColumnHeaders updated = GA4ColumnHeaders.copyOf(copy);
            // Replaces the whole selection before updating the count, because the count is read
            // from the config just set.
            this.owner.config.setUserSelectedMetrics(updated);
            this.owner.updateSelectedCount();
        });
    }
}
