/*
 * Row model that pairs a display name with the combo box used to choose a dimension for it, each
 * held in a JavaFX property so table columns can bind to them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga.dimensions;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.ComboBox;

import seo.spider.googleanalytics.GADimension;

public final class GaDimensionRow {
   private final SimpleStringProperty name;
   private final SimpleObjectProperty<ComboBox<GADimension>> selector;

   /**
    * Package-private, so rows are built only inside this package; the given combo box is held by
    * reference.
    */
   GaDimensionRow(String name, ComboBox<GADimension> dimensions) {
      this.name = new SimpleStringProperty(name);
      this.selector = new SimpleObjectProperty<>(dimensions);
   }

   public final SimpleStringProperty nameProperty() {
      return this.name;
   }

   final SimpleObjectProperty<ComboBox<GADimension>> selectorProperty() {
      return this.selector;
   }
}
