/*
 * Builds a tree-table column from a ColumnData. The header and preferred width come from the
 * ColumnData, which is also stored as user data. Each cell's value is extracted from its row's
 * record, and cells are made by a pipeline of factories. createColumn, the ColumnFactory entry
 * point, delegates to buildColumn.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;

import seo.spider.columndata.ColumnData;

import uk.co.mivotor.seospider.data.UrlData;
import uk.co.mivotor.seospider.ui.p.a.ColumnFactory;
import uk.co.mivotor.utils.V.j.CellFactoryBuilder;
import uk.co.mivotor.utils.V.j.FunctionCellFactory;
import uk.co.mivotor.utils.V.j.RowIndexCellFactory;
import uk.co.mivotor.utils.V.j.TreeDataModel;

final class TableColumnProvider implements ColumnFactory {
  private final TreeDataModel<TreeRow> treeModel;

  TableColumnProvider(final TreeDataModel<TreeRow> treeModel) {
    this.treeModel = treeModel;
  }

  public final <T> TreeTableColumn<TreeRow, ?> buildColumn(final ColumnData columnData) {
    final TreeTableColumn column;
    (column = new TreeTableColumn(columnData.getName())).setPrefWidth(columnData.getWidth());
    // ColumnDefinitions.dataOf reads this user data back, so it must stay the ColumnData.
    column.setUserData(columnData);
    column.setCellValueFactory(param -> {
      // The tree item holds a TreeRow; rows without a record, such as the intermediate path nodes
      // TreeBuilder creates, get a null value.
      final UrlData row  = ((CellDataFeatures<TreeRow, ?>) param).getValue().getValue().getRecord();
      return row != null ? ColumnData.wrap(columnData.extract(row)) : null;
    });
    // Pipeline order is the row-index factory, then text from columnData.getText, then any extra
    // cells the column adds; all are passed with the tree model to CellFactoryBuilder.
    final List pipeline = new ArrayList();
    pipeline.add(new RowIndexCellFactory());
    pipeline.add(new FunctionCellFactory(columnData::getText));
    pipeline.addAll(columnData.getExtraCells());
    column.setCellFactory(new CellFactoryBuilder(pipeline, treeModel).build());
    // Right-aligned columns get an inline CSS alignment on the whole column.
    if (columnData.isRightAligned()) {
      column.setStyle("-fx-alignment: CENTER-RIGHT");
    }
    return column;
  }

  @Override
  public final TableColumnBase createColumn(final ColumnData columnData) {
    return this.buildColumn(columnData);
  }
}
