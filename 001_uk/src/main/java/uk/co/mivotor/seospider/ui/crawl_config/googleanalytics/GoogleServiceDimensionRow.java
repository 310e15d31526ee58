/*
 * Pairs a row name with the combo box that picks a Google Analytics dimension for it, each wrapped
 * in a JavaFX property so it can be observed or bound.
 */
package uk.co.mivotor.seospider.ui.crawl_config.googleanalytics;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.ComboBox;

import seo.spider.googleanalytics.GADimension;

public final class GoogleServiceDimensionRow {
   private final SimpleStringProperty name;
   private final SimpleObjectProperty<ComboBox<GADimension>> dimensionBox;

   GoogleServiceDimensionRow(String name, ComboBox<GADimension> dimensionBox) {
      this.name = new SimpleStringProperty(name);
      this.dimensionBox = new SimpleObjectProperty<>(dimensionBox);
   }

   public SimpleStringProperty nameProperty() {
      return name;
   }

   /**
    * Package-private, so only this package can reach the combo box, while the name property is
    * public.
    */
   SimpleObjectProperty<ComboBox<GADimension>> dimensionBoxProperty() {
      return dimensionBox;
   }
}
