/*
 * Pairs a row name with the combo box that picks a GA4 dimension for it, each wrapped in a JavaFX
 * property.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.ComboBox;

import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;

public final class GA4DimensionRow {
   private final SimpleStringProperty name;
   private final SimpleObjectProperty<ComboBox<Ga4Dimension>> dimensionBox;

   GA4DimensionRow(String name, ComboBox<Ga4Dimension> dimensionBox) {
      this.name = new SimpleStringProperty(name);
      this.dimensionBox = new SimpleObjectProperty<>(dimensionBox);
   }

   /**
    * The name property is public, while dimensionBoxProperty is package-private, so only code in
    * this package can reach the combo box.
    */
   public SimpleStringProperty nameProperty() {
      return name;
   }

   SimpleObjectProperty<ComboBox<Ga4Dimension>> dimensionBoxProperty() {
      return dimensionBox;
   }
}
