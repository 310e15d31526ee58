/*
 * A table that compares two crawls bucket by bucket. Each row is a DiffRow2 holding a label, the
 * current and previous values, the change and the percentage change. The constructor builds five
 * fixed columns that cannot be sorted. setDepth rebuilds every row from the spider stats of the
 * current and previous diff results.
 */
package uk.co.mivotor.ui.crawloverview.summary;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.VisibleColumnsChooser;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.SpiderStats;
import uk.co.mivotor.ui.crawloverview.OverviewTable;

public final class DiffTable extends OverviewTable<DiffRow2> 
{
    private final ResultsManager results;

    public DiffTable(final ResultsManager results) 
    {   
        super();
        
        this.results = results;

        // The cell value factories read straight from the DiffRow2 getters, so the shown values
        // change only when setDepth replaces the rows.
        final TableColumn<DiffRow2, String> timeColumn = new TableColumn<>(Messages.get("overviewpanel.responsetimes.column.time_secs"));
        timeColumn.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getLabel()));

        final TableColumn<DiffRow2, Number> currentColumn = new TableColumn<>(Messages.get("crawldiff.tablecolumn.current_urls")); 
        currentColumn.setCellValueFactory(cellData -> new SimpleIntegerProperty(cellData.getValue().getCurrentCount()));

        final TableColumn<DiffRow2, Number> previousColumn = new TableColumn<>(Messages.get("crawldiff.tablecolumn.previous_urls")); 
        previousColumn.setCellValueFactory(cellData -> new SimpleIntegerProperty(cellData.getValue().getPreviousCount()));

        final TableColumn<DiffRow2, Number> changeColumn = new TableColumn<>(Messages.get("crawldiff.tablecolumn.change"));
        changeColumn.setCellValueFactory(cellData -> new SimpleIntegerProperty(cellData.getValue().getChange()));
        // The two change columns use their own cell classes for styling, and the percentage column
        // receives its value as a double.
        changeColumn.setCellFactory(column -> new StatCell());

        final TableColumn<DiffRow2, Number> changePercentColumn = new TableColumn<>(Messages.get("crawldiff.tablecolumn.change_percent"));
        changePercentColumn.setCellValueFactory(cellData -> new SimpleDoubleProperty(cellData.getValue().getChangePercent()));
        changePercentColumn.setCellFactory(column -> new PercentCell());

        this.table.getColumns().add(timeColumn);
        this.table.getColumns().add(currentColumn);
        this.table.getColumns().add(previousColumn);
        this.table.getColumns().add(changeColumn);
        this.table.getColumns().add(changePercentColumn);

        timeColumn.setPrefWidth(200.0);
        currentColumn.setPrefWidth(75.0);
        previousColumn.setPrefWidth(75.0);
        changeColumn.setPrefWidth(75.0);
        changePercentColumn.setPrefWidth(75.0);

        // The widths are only preferences; under this policy the last column takes whatever width
        // is left over.
        this.table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        // Sorting is turned off for every column so the rows stay in bucket order. Every column
        // except the label column is right-aligned.
        this.table.getColumns().forEach(c -> c.setSortable(false));
        this.table.getColumns()
            .stream()
            .filter(c -> !c.equals(timeColumn))
            .forEach(c -> c.setStyle("-fx-alignment: CENTER-RIGHT"));
    }

    @Override 
    public final Node getNode()
    {
        return this.table;
    }

    @Override
    public final void setDepth(final int depth) 
    {
        // When no current diff results are loaded, the table is left empty.
        this.table.getItems().clear();
        
        if(results.getResults(CrawlStorageType.DIFF_CURRENT) == null) {
            return;
        }

        final ObservableList<DiffRow2> rows = this.table.getItems();
        rows.clear();

        // The number of rows is the larger of the two value counts, and the crawl with fewer
        // buckets shows 0 in the extra rows. For example, 4 current and 6 previous values give 6
        // rows, and rows 4 and 5 show a current value of 0.
        final int configVersion = results.getConfigVersion();
        final int currentUrls = getStats(CrawlStorageType.DIFF_CURRENT).forDepth(configVersion).count();
        final int previousUrls = getStats(CrawlStorageType.DIFF_PREVIOUS).forDepth(configVersion).count();
        final int maxDepth = Math.max(currentUrls, previousUrls);

        final int MAX_DISPLAYED_DEPTH = 10;

        for(int i = 0; i < maxDepth; ++i) 
        {
            int current = 0;
            int previous = 0;
            
            if(i < currentUrls) {
                current = getStats(CrawlStorageType.DIFF_CURRENT).forDepth(configVersion).getValues().get(i);
            }

            if(i < previousUrls) {
                previous = getStats(CrawlStorageType.DIFF_PREVIOUS).forDepth(configVersion).getValues().get(i);
            }
            
            // Bucket labels read "i to i+1", except bucket 10, which reads "10+"; for example,
            // bucket 3 gives "3 to 4".
            final String label = i != MAX_DISPLAYED_DEPTH ? i + " to " + (i + 1) : i + "+";

            rows.add(new DiffRow2(label, current, previous));   
        }
    }

    /**
     * Each call returns a new chooser bound to this table.
     */
    @Override
    public final VisibleColumnsChooser getSummaryType() 
    {
        return new VisibleColumnsChooser(this.table);
    }

    private SpiderStats getStats(final CrawlStorageType type)
    {
        return results.getResults(type).getSpiderStats();
    }
}
