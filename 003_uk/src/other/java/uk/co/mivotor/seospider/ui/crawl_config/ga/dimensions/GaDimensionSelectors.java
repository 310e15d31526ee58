/*
 * Builds one dimension combo box per filtered column header in the GA config and keeps both lists
 * index-aligned, so header i pairs with selector i.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga.dimensions;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ComboBox;

import seo.spider.config.SpiderGAConfig;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.GADimension;
import seo.spider.googleanalytics.registry.GADimensions;

import uk.co.mivotor.utils.ui.controls.PrefixSearchComboBox;

final class GaDimensionSelectors {
   private final List<GAColumnHeader> headers;
   private final List<ComboBox<GADimension>> selectors = new ArrayList();

   GaDimensionSelectors(SpiderGAConfig config) {
      // Selectors are built once from this list in the constructor; nothing here rebuilds them
      // later.
      this.headers = config.getFilteredDimensions();

      for(GAColumnHeader columnHeader : this.headers) {
         // Options come from the header's group; selectFirst picks the first option and leaves
         // nothing selected when the group has no dimensions.
         List<GADimension> dimensions = GADimensions.dimensionsFor(columnHeader.getGroup());
         ComboBox<GADimension> dimensionCombo = new PrefixSearchComboBox<>();
         dimensionCombo.getItems().addAll(dimensions);
         dimensionCombo.getSelectionModel().selectFirst();
         // An unbounded maximum width lets each combo stretch to fill the space its container
         // gives it.
         dimensionCombo.setMaxWidth(Double.MAX_VALUE);
         this.selectors.add(dimensionCombo);
      }

   }

   final List<GAColumnHeader> getHeaders() {
      return this.headers;
   }

   final List<ComboBox<GADimension>> getSelectors() {
      return this.selectors;
   }
}
