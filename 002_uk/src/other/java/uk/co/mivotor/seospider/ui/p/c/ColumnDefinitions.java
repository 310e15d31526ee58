/*
 * Supplies the column model with every column in the registry's table configuration, builds each
 * tree-table column through the provider, and reads a column's ColumnData back from its user data.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.List;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;

import seo.spider.columndata.ColumnData;

import uk.co.mivotor.seospider.ui.p.ColumnRegistry;
import uk.co.mivotor.utils.V.g.a.ColumnHandle;
import uk.co.mivotor.utils.V.j.a.ColumnModel;
import uk.co.mivotor.utils.V.j.a.a.RowStore;

final class ColumnDefinitions extends ColumnModel {
  private final ColumnRegistry registry;
  private final TableColumnProvider provider;

  ColumnDefinitions(final ColumnRegistry registry, final RowStore<TreeRow> treeModel, final TableColumnProvider provider, final List<ColumnData> columnData, final String prefsKey) {
    super(treeModel, columnData, prefsKey);
    this.registry = registry;
    this.provider = provider;
  }

  @Override
  protected final List<ColumnHandle> columnHandles() {
    // Each value in the column map is cast to ColumnHandle, so every registered column must be
    // one.
    return registry.getTableConfig().getColumnSet().getColumnMap().values().stream().map(ColumnHandle.class::cast).toList();
  }

  @Override
  protected final ColumnData dataOf(final TableColumnBase tableColumnBase) {
    // Relies on TableColumnProvider.buildColumn storing the ColumnData as user data; a column
    // without it gives null here.
    return (ColumnData) ((TreeTableColumn) tableColumnBase).getUserData();
  }

  @Override
  protected final TableColumnBase columnFor(final ColumnHandle column) {
    return provider.buildColumn((ColumnData) column);
  }
}
