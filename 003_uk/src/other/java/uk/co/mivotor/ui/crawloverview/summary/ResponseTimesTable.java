/*
 * Three-column table of response-time buckets (time range, URL count, percentage of total) for one
 * segment. update pulls fresh stats through the supplier and edits the existing rows in place,
 * appends rows for new buckets and drops surplus ones. The table's row count therefore always ends
 * equal to the bucket count.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import java.util.function.Supplier;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.ui.VisibleColumnsChooser;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.ResponseTimeStats;
import uk.co.mivotor.seospider.results.SpiderStats;
import uk.co.mivotor.ui.crawloverview.OverviewTable;

final class ResponseTimesTable
        extends OverviewTable<ResponseTimeRow> {

    /**
     * Evaluated on each update, so every refresh sees the stats current at that moment.
     */
    private final Supplier<SpiderStats> dataSupplier;

    ResponseTimesTable(Supplier<SpiderStats> dataSupplier) {
        this.dataSupplier = dataSupplier;
        table.setId("response_times_table");
        TableColumn timeColumn = new TableColumn(Messages.get("overviewpanel.responsetimes.column.time_secs"));
        // Each column binds to a row property, so later setter calls on a row show up without
        // replacing the item.
        timeColumn.setCellValueFactory(v -> ((ResponseTimeRow) ((TableColumn.CellDataFeatures) v).getValue()).rangeProperty());
        TableColumn urlsColumn = new TableColumn(Messages.get("overviewpanel.responsetimes.column.urls"));
        // asObject turns the IntegerProperty into an ObjectProperty<Integer> for a column that
        // displays Integer values.
        urlsColumn.setCellValueFactory(v -> ((ResponseTimeRow) ((TableColumn.CellDataFeatures) v).getValue()).countProperty()
                                                                                                          .asObject());
        TableColumn percentColumn = new TableColumn(Messages.get("overviewpanel.responsetimes.column.percentage_of_total"));
        percentColumn.setCellValueFactory(v -> ((ResponseTimeRow) ((TableColumn.CellDataFeatures) v).getValue()).percentageProperty());
        table.getColumns()
             .add(timeColumn);
        table.getColumns()
             .add(urlsColumn);
        table.getColumns()
             .add(percentColumn);
        timeColumn.setPrefWidth(250);
        urlsColumn.setPrefWidth(150);
        percentColumn.setPrefWidth(100);
        // Leftover width goes to the last column, the percentage.
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        // Sorting is off so that row index keeps matching bucket index, which update relies on
        // when reusing rows.
        table.getColumns()
             .forEach(col -> col.setSortable(false));
        // Right-aligns every column except the time range.
        table.getColumns()
             .stream()
             .filter(o -> !o.equals(timeColumn))
             .forEach(col -> col.setStyle("-fx-alignment: CENTER-RIGHT"));
    }

    @Override
    public final Node getNode() {
        return table;
    }

    @Override
    public final void update(int segment) {
        ObservableList items = table.getItems();
        ResponseTimeStats stats = dataSupplier.get()
                                              .getStats(segment);
        int bucketCount = stats.getBucketCount();
        for (int i = 0; i < bucketCount; ++i) {
            int urls = stats.getCounts()
                            .get(i);
            // bucket 10 is open-ended
            String range = i != 10 ? i + " - " + (i + 1) : i + "+";
            String percentage = String.valueOf(stats.getPercentage(i));
            ResponseTimeRow row = new ResponseTimeRow(range, urls, percentage);
            // An existing row at index i is reused: left alone if equal, otherwise updated through
            // its setters. Only indexes past the current size get new rows.
            if (i < items.size()) {
                ResponseTimeRow existing = (ResponseTimeRow) items.get(i);
                if (existing.equals(row)) continue;
                existing.setRange(row.getRange());
                existing.setCount(row.getCount());
                existing.setPercentage(row.getPercentage());
                continue;
            }
            items.add(row);
        }
        // After the loop, the row count is at least bucketCount, so this is never negative. With
        // 11 buckets and 13 rows, rows 11 and 12 are removed; with 13 rows and 0 buckets, all 13
        // are removed; when the counts are equal, remove(size, size) does nothing.
        int rowsToRemove = items.size() - bucketCount;
        items.remove(items.size() - rowsToRemove, items.size());
    }

    @Override
    public final VisibleColumnsChooser createHelper() {
        return new VisibleColumnsChooser(table);
    }
}
