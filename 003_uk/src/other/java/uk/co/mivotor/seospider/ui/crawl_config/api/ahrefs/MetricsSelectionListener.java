/*
 * Keeps the Ahrefs config in step with the metrics tree's checked items. Each change to the
 * checked list schedules applySelection on the FX thread. That method collects the non-null values
 * of all checked options, stores them as seeds on the owner's config, then persists the selection
 * and refreshes the summary.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api.ahrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;

import seo.spider.columndata.AhrefsMetricsItem;
import seo.spider.e.CheckBoxOption;

final class MetricsSelectionListener implements ListChangeListener<TreeItem<CheckBoxOption>> {

  private AhrefsMetricsPanel owner;

  MetricsSelectionListener(AhrefsMetricsPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void onChanged(Change<? extends TreeItem<CheckBoxOption>> change) {
    // Deferring means the checked list is read after the change notification has returned, not
    // during it.
    Platform.runLater(this::applySelection);
  }

  private void applySelection() {
    List<AhrefsMetricsItem> items = owner.metricsTree.getCheckModel().getCheckedItems()
        .stream()
        .map(TreeItem::getValue)
        .map(CheckBoxOption::getValue)
        .filter(Objects::nonNull)
        .toList();

    List<AhrefsMetricsItem> metrics = new ArrayList<>();
    for (Object o : items) {
      AhrefsMetricsItem item = (AhrefsMetricsItem) o;
      metrics.add(item);
    }

    // The seeds are set first, so the persist and summary calls that follow run after the config
    // already holds the new list.
    owner.ahrefsConfig.setSeeds(metrics);
    owner.persistSelection();
    owner.refreshSummary();
  }
}
