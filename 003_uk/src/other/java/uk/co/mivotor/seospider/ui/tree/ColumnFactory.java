/*
 * Builds tree-table columns for the tree view from column descriptors. Each column keeps its
 * descriptor as user data and reads each cell value from the row's link through that descriptor.
 * Its cells come from an ordered list of decorators combined with the selection model passed in at
 * construction, so all columns share one selection. Numeric descriptors get right-aligned columns.
 */
package uk.co.mivotor.seospider.ui.tree;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.tableview.columns.TableColumnFactory;
import uk.co.mivotor.utils.V.table.ColumnCellFactory;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;
import uk.co.mivotor.utils.V.table.TreeCellEventBinder;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.V.table.TreeTableTextUpdater;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;

final class ColumnFactory implements TableColumnFactory {

   private final TreeTableSelectionModel<TreeItemData> dataModel;

   ColumnFactory(TreeTableSelectionModel<TreeItemData> dataModel) {
      this.dataModel = dataModel;
   }

   @Override
   public TableColumnBase createColumn(final AbstractColumnData column) {
      // Delegates to the generic builder, which TreeTableAdapter also calls directly when it turns
      // a descriptor into a column.
      return this.createColumn2(column);
   }

   @SuppressWarnings({"unchecked", "rawtypes"})
   public <T> TreeTableColumn<TreeItemData, ?> createColumn2(
         final AbstractColumnData dataColumn) {
      final TreeTableColumn<TreeItemData, T> tc =
            new TreeTableColumn<TreeItemData, T>(dataColumn.getName());
      tc.setPrefWidth(dataColumn.getWidth());
      // Stored so the descriptor can be read back from the column later, as
      // TreeTableAdapter.toDataColumn and the pane's column listings do.
      tc.setUserData(dataColumn);
      tc.setCellValueFactory(p -> {
         final AbstractLink row = p.getValue().getValue().getSpiderUrl();
         // A row whose item has no link yields a null value, and the descriptor is never asked to
         // fetch from it.
         return row != null
               ? (ObservableValue<T>) AbstractColumnData.toObservable(dataColumn.fetchValue(row))
               : null;
      });
      // The list holds event binding first, then text produced by the descriptor's computeValue,
      // then the descriptor's own target mappings.
      List<TreeCellDecorator<TreeItemData, T>> mappers = new ArrayList<>();
      mappers.add(new TreeCellEventBinder<>());
      mappers.add(new TreeTableTextUpdater(dataColumn::computeValue));
      mappers.addAll(dataColumn.getTargetMappings());
      tc.setCellFactory(
            new ColumnCellFactory<TreeItemData, T>(mappers, this.dataModel)
                  .createCellFactory()
      );
      if (dataColumn.isNumeric()) {
         tc.setStyle("-fx-alignment: CENTER-RIGHT");
      }
      return tc;
   }
}
