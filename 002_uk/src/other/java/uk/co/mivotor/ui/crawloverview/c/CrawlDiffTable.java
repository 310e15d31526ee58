/*
 * Fills a five-column table comparing URL counts per response-time bucket between the current and
 * previous diff result sets, with the change columns styled by ChangeCell and PercentageCell.
 * update rebuilds every row from the timings at the results' selected index and pads the shorter
 * side with zeros. The DiffRow objects work out change and percentage when the cells ask for them.
 */
package uk.co.mivotor.ui.crawloverview.c;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.results.CrawlResults;
import seo.spider.results.ResultType;
import seo.spider.ui.TableExporter;

import uk.co.mivotor.seospider.O.Timings;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.ui.crawloverview.CrawlOverviewTable;

/**
 * Shows a response times table to compare the current and previous crawl
 * overview.
 */
public final class CrawlDiffTable extends CrawlOverviewTable<DiffRow> {

  private final CrawlResults results;

  public CrawlDiffTable(CrawlResults theResults) {
    this.results = theResults;

    TableColumn<DiffRow, String> timeColumn = new TableColumn<>(Messages.getString("overviewpanel.responsetimes.column.time_secs"));
    // Each cell value factory wraps the row's getter in a new property, so cells show a snapshot
    // and rows are replaced rather than edited.
    timeColumn.setCellValueFactory(f -> new SimpleStringProperty(f.getValue().label()));

    TableColumn<DiffRow, Number> currentColumn = new TableColumn<>(Messages.getString("crawldiff.tablecolumn.current_urls"));
    currentColumn.setCellValueFactory(f -> new SimpleIntegerProperty(f.getValue().current()));
    TableColumn<DiffRow, Number> previousColumn = new TableColumn<>(Messages.getString("crawldiff.tablecolumn.previous_urls"));
    previousColumn.setCellValueFactory(f -> new SimpleIntegerProperty(f.getValue().previous()));

    TableColumn<DiffRow, Number> changeColumn = new TableColumn<>(Messages.getString("crawldiff.tablecolumn.change"));
    changeColumn.setCellValueFactory(f -> new SimpleIntegerProperty(f.getValue().change()));
    changeColumn.setCellFactory(c -> new ChangeCell());

    TableColumn<DiffRow, Number> changePercentColumn =
        new TableColumn<>(Messages.getString("crawldiff.tablecolumn.change_percent"));
    changePercentColumn.setCellValueFactory(f -> new SimpleDoubleProperty(f.getValue().changePercent()));
    changePercentColumn.setCellFactory(c -> new PercentageCell());

    table.getColumns().add(timeColumn);
    table.getColumns().add(currentColumn);
    table.getColumns().add(previousColumn);
    table.getColumns().add(changeColumn);
    table.getColumns().add(changePercentColumn);

    timeColumn.setPrefWidth(200);

    currentColumn.setPrefWidth(75);
    previousColumn.setPrefWidth(75);
    changeColumn.setPrefWidth(75);
    changePercentColumn.setPrefWidth(75);

    // Only the last column grows or shrinks with the table width, and every column except the time
    // label is right-aligned. Sorting is switched off so rows stay in bucket order.
    table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
    table.getColumns().forEach(c -> c.setSortable(false));
    table.getColumns().stream()
        .filter(c -> !c.equals(timeColumn))
        .forEach(c -> c.setStyle("-fx-alignment: CENTER-RIGHT"));
  }

  @Override
  public final Node getNode() {
    return table;
  }

  @Override
  public final void update(int depth) {
    table.getItems().clear();

    // Without a current diff result set the table is left empty.
    if (results.getResultSet(ResultType.DIFF_CURRENT) == null) {
      return;
    }

    ObservableList<DiffRow> rows = table.getItems();
    rows.clear();
    
    // Rows come from the timings entry at the results' selected index, on both sides.
    int index = results.getSelectedIndex();
    int maxCurrent = timings(ResultType.DIFF_CURRENT).get(index).size();
    int maxPrevious = timings(ResultType.DIFF_PREVIOUS).get(index).size();

    // The row count is the larger bucket count, and a bucket missing on one side counts as 0. For
    // example, 11 current and 8 previous buckets give 11 rows, with previous set to 0 in rows 8 to
    // 10.
    int maxDepth = Math.max(maxCurrent, maxPrevious);
    for (int i = 0; i < maxDepth; ++i) {
      int current = 0;
      if (i < maxCurrent) {
        current = timings(ResultType.DIFF_CURRENT).get(index).values().get(i);
      }

      int previous = 0;
      if (i < maxPrevious) {
        previous = timings(ResultType.DIFF_PREVIOUS).get(index).values().get(i);
      }

      // Index 10 is labelled "10+", and every other index i gets "i to i+1".
      String timeText = i != 10 ? i + " to " + (i + 1) : i + "+";

      rows.add(new DiffRow(timeText, current, previous));
    }
  }
 
  private Timings timings(ResultType type) {
    return results.getResultSet(type).getTimings();
  }

  @Override
  public final TableExporter getExporter() {
    return new TableExporter(table);
  }
}
