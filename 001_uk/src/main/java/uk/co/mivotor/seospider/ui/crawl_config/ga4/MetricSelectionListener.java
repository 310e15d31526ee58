/*
 * Keeps the GA4 config's user-selected metrics in step with the checked items of a metrics tree.
 * On each check change it collects the checked headers, copies them, normalizes the list, stores
 * it in the config and refreshes the section's selected count.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;

import seo.spider.metric.MetricCheckboxData;

import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaders;

final class MetricSelectionListener implements ListChangeListener<TreeItem<MetricCheckboxData>> {
   private MetricsSection panel;

   MetricSelectionListener(MetricsSection panel) {
      this.panel = Objects.requireNonNull(panel);
   }

   @Override
   public void onChanged(Change<? extends TreeItem<MetricCheckboxData>> c) {
      Platform.runLater(() -> {

         c.next();
         // Checked items whose inner value is null are filtered out; every other value must be a
         // GA4ColumnHeader or the cast throws.
         List<GA4ColumnHeader> selected = this.panel.tree.getCheckModel().getCheckedItems().stream()
             .map(tid -> (GA4ColumnHeader) tid.getValue().getValue())
             .filter(Objects::nonNull)
             .toList();

         // Copy each checked header into a new list
         GA4ColumnHeaders headerList = new GA4ColumnHeaders();
         for (var h : selected) {
            headerList.add(new GA4ColumnHeader(h));
         }
         var newHeader = GA4ColumnHeaders.normalize(headerList);
         this.panel.config.setUserSelectedMetrics(newHeader);

         this.panel.updateSelectedCount();
      });
   }
}
