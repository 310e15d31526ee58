/*
 * Reacts to a choice in a GA4 dimension combo box. It updates the box's item list, stores the
 * chosen dimension on the column header, then has the config resync its metric dimensions and
 * signals the change to the caller.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.utils.ui.components.PrefixSelectionComboBox;
import uk.co.mivotor.utils.progress.Action;

final class DimensionSelectionHandler implements EventHandler<ActionEvent> {
   private final GA4ColumnHeader header;
   private final SpiderGA4Config config;
   private final ComboBox<Ga4Dimension> dimensionBox;
   private final Action onChanged;

   DimensionSelectionHandler(GA4ColumnHeader header, SpiderGA4Config config, PrefixSelectionComboBox dimensionBox, Action onChanged) {
      this.header = header;
      this.config = config;
      this.dimensionBox = dimensionBox;
      this.onChanged = onChanged;
   }

   @Override
   public void handle(ActionEvent e) {
      var selected = this.dimensionBox.getSelectionModel().getSelectedItem();
      // Items are synced before the header changes, and syncMetricDimensions runs only after
      // setDimension so the config reads the new dimension; onChanged fires last, once config
      // state is settled.
      DimensionItems.syncItems(this.dimensionBox.getItems(), selected);
      header.setDimension(selected);
      this.config.syncMetricDimensions();
      this.onChanged.call();
   }
}
