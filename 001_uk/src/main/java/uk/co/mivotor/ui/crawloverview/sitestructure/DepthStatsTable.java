/*
 * Shows one table row per crawl depth, with the number of successful URLs and its share of the
 * segment total, read from the statistics the supplier returns. The constructor sets up three
 * fixed, unsortable columns. setCount then brings the row list in line with the stats for a given
 * maximum depth: it updates rows in place, appends new ones and drops the surplus tail.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.function.Supplier;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.results.DepthStats;
import seo.spider.ui.TableFilterModel;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.stats.SpiderStats;
import uk.co.mivotor.ui.crawloverview.ClearableTablePanel;

final class DepthStatsTable extends ClearableTablePanel<DepthRow> {

    private final Supplier<SpiderStats> statsSupplier;

    DepthStatsTable(Supplier<SpiderStats> statsSupplier) {
        this.statsSupplier = statsSupplier;

        TableColumn<DepthRow, String> depthCol = new TableColumn<>(Messages.translate("overviewpanel.depth_stats.view.table.depth"));
        depthCol.setCellValueFactory(value -> value.getValue().depthLabelProperty());
        TableColumn<DepthRow, Integer> totalCol = new TableColumn<>(Messages.translate("overviewpanel.depth_stats.view.table.no_of_urls"));
        totalCol.setCellValueFactory(value -> value.getValue().countProperty().asObject());
        TableColumn<DepthRow, String> percentageCol = new TableColumn<>(Messages.translate("overviewpanel.depth_stats.view.table.percentage_of_total"));
        // The percentage text is kept in each row's name property, which is why this column reads
        // nameProperty.
        percentageCol.setCellValueFactory(value -> value.getValue().nameProperty());
        table.getColumns().add(depthCol);
        table.getColumns().add(totalCol);
        table.getColumns().add(percentageCol);
        depthCol.setPrefWidth(250);
        totalCol.setPrefWidth(150);
        percentageCol.setPrefWidth(100);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        table.getColumns().forEach(col -> col.setSortable(false));
        // Every column except the depth label is right-aligned.
        table.getColumns().stream().filter(x -> !x.equals(depthCol)).forEach(col -> col.setStyle("-fx-alignment: CENTER-RIGHT"));

    }

    @Override
    public Node getNode() {
        return table;
    }

    @Override
    public void setCount(int maxDepth) {

        ObservableList<DepthRow> items = table.getItems();

        int count = 0;

        // Only show depths up to the deepest one that has successful URLs
        List<Integer> successfulUrlsInDepth = statsSupplier.get().getDepthStats(maxDepth).getCounts(DepthStats.Category.SUCCESS);
        // For success counts [5, 3, 0, 2, 0] the scan stops at index 3, so count becomes 4. An
        // all-zero or empty list leaves count at 0, and every row is then removed below.
        for (int i = successfulUrlsInDepth.size() - 1; i >= 0; i--) {
            if (successfulUrlsInDepth.get(i) > 0) {
                count = i + 1;
                break;
            }
        }

        for (int i = 0; i < count; i++) {
            int val = statsSupplier.get().getDepthStats(maxDepth).getCounts(DepthStats.Category.SUCCESS).get(i);
            // The percentage stays "0.0" unless the segment redirect count for maxDepth is
            // non-zero.
            String percentage = "0.0";
            if ((statsSupplier.get().getSegmentRedirects(maxDepth) != 0)) {
                percentage = String.valueOf(PercentageUtils.percentage(val, statsSupplier.get().getSegmentTotal(maxDepth)));
            }
            DepthRow row = new DepthRow(i, val, percentage);
            // Existing rows are reused by index and are only changed when DepthRow.equals reports
            // a difference, so unchanged rows keep their objects. Indices past the current list
            // are appended.
            if (i < items.size()) {
                DepthRow localRow = items.get(i);
                if (!localRow.equals(row)) {
                    localRow.setCount(row.getCount());
                    localRow.setName(row.getName());
                }
            } else {
                items.add(row);
            }
        }
        // Remove old rows
        int toRemove = items.size() - count;
        items.remove(items.size() - toRemove, items.size());

    }

    @Override
    public TableFilterModel getFilterModel() {
        return new TableFilterModel(table);
    }
}
