/*
 * Builds a five-column JavaFX table that compares, for each crawl depth, how many SUCCESS URLs the
 * current and previous crawls reached. setCount rebuilds the DepthChange rows from the two crawl
 * storages held in CrawlSessionResults. findMaxDepth trims each crawl's per-depth counts to its
 * deepest non-zero level, and the deeper of the two crawls sets the number of rows. The change and
 * percent columns get their display from DifferenceCell and PercentChangeCell.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.results.DiffType;
import seo.spider.results.DepthStats;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.VisibleColumnsChooser;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.SpiderStats;
import uk.co.mivotor.ui.crawloverview.ClearableTablePanel;

public final class CrawlDiffDepthView extends ClearableTablePanel<DepthChange> {
    /**
     * Both storages are looked up through this on every setCount call rather than cached, so each
     * rebuild reads them as they are at that moment.
     */
    private final CrawlSessionResults crawlResults;

    public CrawlDiffDepthView(final CrawlSessionResults results) {
        this.crawlResults = results;

        final TableColumn<DepthChange, String> crawlDepthCol;
        final TableColumn<DepthChange, Number> currCol;
        final TableColumn<DepthChange, Number> prevCol;
        final TableColumn<DepthChange, Number> changeCol;
        final TableColumn<DepthChange, Number> percentCol;

        (crawlDepthCol = new TableColumn<>(Messages.translate("overviewpanel.site_structure.column.crawl_depth")))
                .setCellValueFactory((e) -> new SimpleStringProperty(e.getValue().getLabel()));
        (currCol = new TableColumn<>(Messages.translate("crawldiff.tablecolumn.current_urls")))
                .setCellValueFactory((e) -> new SimpleIntegerProperty(e.getValue().getCurrent()));
        (prevCol = new TableColumn<>(Messages.translate("crawldiff.tablecolumn.previous_urls")))
                .setCellValueFactory((e) -> new SimpleIntegerProperty(e.getValue().getPrevious()));
        (changeCol = new TableColumn<>(Messages.translate("crawldiff.tablecolumn.change")))
                .setCellValueFactory((e) -> new SimpleIntegerProperty(e.getValue().getDifference()));
        // The change and percent value factories only supply plain numbers; these custom cells
        // decide how those numbers are rendered.
        changeCol.setCellFactory((column) -> new DifferenceCell());
        (percentCol = new TableColumn<>(Messages.translate("crawldiff.tablecolumn.change_percent")))
                .setCellValueFactory((e) -> new SimpleDoubleProperty(e.getValue().getPercentChange()));
        percentCol.setCellFactory((column) -> new PercentChangeCell());

        table.getColumns().add(crawlDepthCol);
        table.getColumns().add(currCol);
        table.getColumns().add(prevCol);
        table.getColumns().add(changeCol);
        table.getColumns().add(percentCol);
        crawlDepthCol.setPrefWidth(200);
        currCol.setPrefWidth(75);
        prevCol.setPrefWidth(75);
        changeCol.setPrefWidth(75);
        percentCol.setPrefWidth(75);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        // Sorting is disabled on every column, so rows stay in the depth order in which setCount
        // adds them.
        table.getColumns().forEach((c) -> c.setSortable(false));
        // Every numeric column is right-aligned, and only the depth label column keeps the default
        // alignment.
        table.getColumns().stream().filter((col) -> !col.equals(crawlDepthCol)).forEach((i) -> i.setStyle("-fx-alignment: CENTER-RIGHT"));
    }

    @Override
    public final Node getNode() {
        return table;
    }

    @Override
    public final void setCount(final int depth) {
        // The table is cleared before the storage check, so when no current storage exists it is
        // left empty instead of showing the last comparison.
        table.getItems().clear();
        if (this.crawlResults.getStorage(DiffType.DIFF_CURRENT) == null) {
            return;
        }

        final ObservableList<DepthChange> data = table.getItems();
        data.clear();

        // Example: current counts [5,3,0,0] give 2 and previous counts [4,2,1,0] give 3, so three
        // rows are built: (0,5,4), (1,3,2) and (2,0,1).
        final int maxCurrent = findMaxDepth(depth, getDepthStats(DiffType.DIFF_CURRENT));
        final int maxPrevious = findMaxDepth(depth, getDepthStats(DiffType.DIFF_PREVIOUS));
        final int rows = Math.max(maxCurrent, maxPrevious);

        for (int i = 0; i < rows; i++) {
            int currentCount = 0;
            // Depths past this crawl's last non-zero level are filled with 0 rather than read from
            // the list.
            if (i < maxCurrent) {
                currentCount = getDepthStats(DiffType.DIFF_CURRENT).getDepthStats(depth).getCounts(DepthStats.Category.SUCCESS).get(i);
            }
            int previousCount = 0;
            if (i < maxPrevious) {
                previousCount = getDepthStats(DiffType.DIFF_PREVIOUS).getDepthStats(depth).getCounts(DepthStats.Category.SUCCESS).get(i);
            }
            // The loop index becomes the row's depth.
            data.add(new DepthChange(i, currentCount, previousCount));
        }
    }

    @Override
    public final VisibleColumnsChooser getFilterModel() {
        return new VisibleColumnsChooser(table);
    }

    private SpiderStats getDepthStats(final DiffType storageType) {
        return crawlResults.getStorage(storageType).getStats();
    }

    /**
     * Returns a row count rather than an index; e.g. a last positive entry at index 2 gives 3, and
     * an empty or all-zero list gives 0.
     */
    private static int findMaxDepth(final int depth, final SpiderStats stats) {
        int maxDepth = 0;
        final List<Integer> list = stats.getDepthStats(depth).getCounts(DepthStats.Category.SUCCESS);
        // Find the deepest level that has any URLs
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) > 0) {
                maxDepth = i + 1;
                break;
            }
        }
        return maxDepth;
    }
}
