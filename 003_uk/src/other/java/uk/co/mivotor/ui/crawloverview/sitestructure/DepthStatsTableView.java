/*
 * Shows one crawl's URL count and share of the total for each depth, in a three-column table fed
 * by a supplier of SpiderStats. setDepth first finds the deepest level with any SUCCESS URLs. It
 * then updates existing DepthStatsRow objects in place, appends the rows that are missing and
 * drops any rows past that level, so repeated refreshes keep the same row objects.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.Supplier;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.results.DepthStats;
import seo.spider.ui.VisibleColumnsChooser;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.PercentUtils;
import uk.co.mivotor.seospider.results.SpiderStats;
import uk.co.mivotor.ui.crawloverview.OverviewTable;

final class DepthStatsTableView extends OverviewTable<DepthStatsRow> {
    /**
     * Queried afresh inside setDepth rather than holding a single SpiderStats snapshot.
     */
    private final Supplier<SpiderStats> statsSupplier;

    DepthStatsTableView(final Supplier<SpiderStats> statsSupplier) {
        this.statsSupplier = statsSupplier;

        final TableColumn<DepthStatsRow, String> depthCol;
        final TableColumn<DepthStatsRow, Integer> countCol;
        final TableColumn<DepthStatsRow, String> percentCol;

        (depthCol = new TableColumn<>(Messages.get("overviewpanel.depth_stats.view.table.depth")))
                .setCellValueFactory((e) -> e.getValue().labelProperty());
        (countCol = new TableColumn<>(Messages.get("overviewpanel.depth_stats.view.table.no_of_urls")))
                .setCellValueFactory((e) -> e.getValue().countProperty().asObject());
        (percentCol = new TableColumn<>(Messages.get("overviewpanel.depth_stats.view.table.percentage_of_total")))
                .setCellValueFactory((e) -> e.getValue().percentageProperty());

        table.getColumns().add(depthCol);
        table.getColumns().add(countCol);
        table.getColumns().add(percentCol);
        depthCol.setPrefWidth(250);
        countCol.setPrefWidth(150);
        percentCol.setPrefWidth(100);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        table.getColumns().forEach((c) -> c.setSortable(false));
        table.getColumns().stream().filter((col) -> !col.equals(depthCol)).forEach((i) -> i.setStyle("-fx-alignment: CENTER-RIGHT"));
    }

    @Override
    public final Node getNode() {
        return this.table;
    }

    @Override
    public final void setDepth(final int depth) {
        // The table's own item list is edited directly, so every change below shows in the table
        // at once.
        final ObservableList<DepthStatsRow> data = table.getItems();
        final List<Integer> list;
        int indexLastRow;
        int lastRow = 0;

        list = statsSupplier.get().getDepthStats(depth).getCounts(DepthStats.Category.SUCCESS);
        // Find the deepest level that has any URLs
        for (indexLastRow = list.size() - 1; indexLastRow >= 0; indexLastRow--) {
            if (list.get(indexLastRow) > 0) {
                // lastRow becomes a row count, e.g. counts [7,2,0] give 2; an all-zero or empty
                // list leaves it 0, and every row is then removed at the end.
                lastRow = indexLastRow + 1;
                break;
            }
        }
        for (int row = 0; row < lastRow; row++) {
            final int count = statsSupplier.get().getDepthStats(depth).getCounts(DepthStats.Category.SUCCESS).get(row);
            // Stays "0.0" when the depth total is zero, so no percentage is computed against an
            // empty total.
            String percentage = "0.0";

            if (statsSupplier.get().getDepthTotal(depth) != 0) {
                percentage = String.valueOf(PercentUtils.percentOf((double) count, (double) statsSupplier.get().getTotalCount(depth)));
            }
            // Update the row if it already exists ...
            final DepthStatsRow r = new DepthStatsRow(row, count, percentage);

            // Existing rows are reused and only count and percentage are copied over, because the
            // label at a position comes from that same index.
            if (row < data.size()) {
                final DepthStatsRow current = data.get(row);
                if (!current.equals(r)) {
                    current.setCount(r.getCount());
                    current.setPercentage(r.getPercentage());
                }
            } else {
                data.add(r);
            }
        }
        // The start index reduces to lastRow, so every row from lastRow to the end is removed;
        // e.g. 5 rows with lastRow 3 drops rows 3 and 4.
        data.remove(data.size() - (data.size() - lastRow), data.size());
    }

    @Override
    public final VisibleColumnsChooser getSummaryType() {
        return new VisibleColumnsChooser(table);
    }
}
