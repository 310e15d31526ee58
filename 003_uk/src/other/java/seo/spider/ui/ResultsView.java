/*
 * Declares what a results tab's table view must provide: its JavaFX node, switching between named
 * sub-views, filling it from scoped URL lists, and reporting its rows, selection, columns, items
 * and selection behaviour.
 */
package seo.spider.ui;

import java.util.List;
import java.util.Optional;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.V.table.TableSelectionBehavior;

public interface ResultsView extends TabContent {
  Node getView();

  void addView(Node view, ScopedUrlList scopedUrlList, Supplier<String> titleSupplier);

  void switchView(String viewName, IntConsumer callback);

  void clearSelection2();
  void populateView();
  int getSelectedCount();
  int getRowCount();
  void setUrls(ScopedUrlList urls);
  void updateUrls(ScopedUrlList urls);
  List<AbstractColumnData> getColumns();
  /**
   * An empty Optional means no column qualifies as the default search column.
   */
  Optional<AbstractColumnData> findDefaultSearchColumn();
  void setExportEnabled(boolean export);

  ColumnSettingsAccess getColumnSettings();
  List<AbstractCacheableData> getItems();
  TableSelectionBehavior<?> getSelectionBehavior();
}
