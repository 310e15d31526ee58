package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.StringConverter;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.components.PrefixSelectionComboBox;

/**
 * Two-column table pairing each active GA4 dimension header with a combo box for choosing its
 * dimension; the rows are rebuilt whenever a config is loaded.
 */
final class GA4DimensionTable {

   private static final StringConverter<Ga4Dimension> DIMENSION_NAMES = new StringConverter<>() {
      @Override
      public String toString(Ga4Dimension dimension) {
         // A null dimension shows as empty text.
         return dimension == null ? "" : dimension.getName();
      }

      @Override
      public Ga4Dimension fromString(String string) {
         // Text never maps back to a dimension; this always gives null.
         return null;
      }
   };

   private final TableView<GA4DimensionRow> table;
   private final ObservableList<GA4DimensionRow> rows = FXCollections.observableArrayList();
   private final Action onChange;

   GA4DimensionTable(SpiderGA4Config config, Action onChange) {
      this.onChange = onChange;
      table = new TableView<>();
      // Without a selection model rows cannot be selected; only the combo boxes take input.
      table.setSelectionModel(null);
      // Each row has the same fixed height of 30.
      table.setFixedCellSize(30);
      table.getStyleClass().addAll("striped-table", "thin-border");

      TableColumn<GA4DimensionRow, String> nameCol = new TableColumn<>(Messages.translate("configuration.apis.dimensions.metric_item"));
      nameCol.setSortable(false);
      nameCol.setStyle("-fx-alignment: CENTER-LEFT;");
      nameCol.setCellValueFactory(cd -> cd.getValue().nameProperty());

      TableColumn<GA4DimensionRow, ComboBox<Ga4Dimension>> dimensionCol = new TableColumn<>(Messages.translate("configuration.apis.dimensions.dimension"));
      dimensionCol.setSortable(false);
      dimensionCol.setStyle("-fx-alignment: CENTER-LEFT;");
      // The cell value is the combo box itself, which the column's cell shows as its graphic.
      dimensionCol.setCellValueFactory(cd -> cd.getValue().dimensionBoxProperty());

      table.getColumns().add(nameCol);
      table.getColumns().add(dimensionCol);
      table.setItems(rows);
      // The last column takes the width left over.
      table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
      // Fills the rows once at construction; later loads call reload again.
      reload(config);
   }

   TableView<GA4DimensionRow> getTable() {
      return table;
   }

   /**
    * Replaces every row with one per active dimension of the config, each combo box showing the
    * header's current dimension; the combo boxes of the previous rows are dropped.
    */
   void reload(SpiderGA4Config config) {
      // Cleared first, so a second reload does not add the rows again.
      rows.clear();
      for (GA4ColumnHeader header : config.getActiveDimensions()) {
         PrefixSelectionComboBox<Ga4Dimension> box = new PrefixSelectionComboBox<>();
         box.setId(ElementIds.dimensionComboBox(header.getType()));
         box.setConverter(DIMENSION_NAMES);
         box.getItems().addAll(header.getType().getSupportedDimensions());
         // Must follow addAll: run before it, the check would see an empty list and the dimension
         // would then be listed twice.
         DimensionItems.syncItems(box.getItems(), header.getDimension());
         // Selected after the items hold the dimension, so the box can show it; a null dimension
         // selects nothing.
         box.getSelectionModel().select(header.getDimension());
         box.setMaxWidth(Double.MAX_VALUE);
         // Attached after the initial selection, so loading the rows does not count as a change.
         box.setOnAction(new DimensionSelectionHandler(header, config, box, onChange));
         rows.add(new GA4DimensionRow(header.getFriendlyName(), box));
      }
   }
}
