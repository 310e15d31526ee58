package seo.spider.ui;

import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * Table data source for charts.
 * */
public abstract class ConfigActionItem implements ChartItemSource {

  private final int rowCount;
  private final List<? extends TableColumn<?, ?>> columns;
  private final List<String> headers;

  /** Base constructor.
   * @param table data source 
   * @param columns data columns
   * @param headers for each data column
   * */
  protected ConfigActionItem(TableView<?> table, List<? extends TableColumn<?, ?>> columns, List<String> headers) {
    // The row count is fixed at construction, so later table changes do not affect getSize.
    // getValue, however, reads cell data live.
    this.rowCount = table.getItems().size();
    this.columns = columns;
    this.headers = headers;
  }

  @Override
  public final Object getValue(int row, int col) {
    return columns.get(col).getCellData(row);
  }

  @Override
  public final int getSize() {
    return rowCount;
  }

  @Override
  public final String getLabel(int column) {
    // Headers are indexed like columns, so the two lists must be the same length.
    return headers.get(column);
  }

  @Override
  public final int getCount() {
    return columns.size();
  }
}
