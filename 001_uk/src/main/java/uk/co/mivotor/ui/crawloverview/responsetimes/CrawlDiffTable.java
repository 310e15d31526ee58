/*
 * Table comparing response-time buckets between the current and the previous crawl. Each
 * ResponseTimeBucket row supplies its time label, both URL counts, their difference and the
 * percentage change. Columns are set up once in the constructor. setCount rebuilds every row for
 * the requested segment from the crawl session results.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.TableFilterModel;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.ClearableTablePanel;

public final class CrawlDiffTable extends ClearableTablePanel<ResponseTimeBucket> {
	private final CrawlSessionResults result;

	public CrawlDiffTable(CrawlSessionResults result) {
		this.result = result;
		var timeColumn = new TableColumn<ResponseTimeBucket, String>(Messages.translate("overviewpanel.responsetimes.column.time_secs"));
		timeColumn.setCellValueFactory(data -> new SimpleStringProperty(data.getValue().getLabel()));
		var urlsColumn = new TableColumn<ResponseTimeBucket, Number>(Messages.translate("crawldiff.tablecolumn.current_urls"));
		// Each cell request wraps the value in a new property, and bucket fields are final, so
		// rows are fixed snapshots and a refresh means replacing them.
		urlsColumn.setCellValueFactory(data -> new SimpleIntegerProperty(data.getValue().getCurrent()));
		var prevColumn = new TableColumn<ResponseTimeBucket, Number>(Messages.translate("crawldiff.tablecolumn.previous_urls"));
		prevColumn.setCellValueFactory(data -> new SimpleIntegerProperty(data.getValue().getPrevious()));
		var diffColumn = new TableColumn<ResponseTimeBucket, Number>(Messages.translate("crawldiff.tablecolumn.change"));
		diffColumn.setCellValueFactory(data -> new SimpleIntegerProperty(data.getValue().getChange()));
		// The change and percentage columns use their own cell classes for rendering; the other
		// columns keep the default cells.
		diffColumn.setCellFactory(column -> new ResponseCountCell());
		var percentColumn = new TableColumn<ResponseTimeBucket, Number>(Messages.translate("crawldiff.tablecolumn.change_percent"));
		percentColumn.setCellValueFactory(data -> new SimpleDoubleProperty(data.getValue().getChangePercent()));
		percentColumn.setCellFactory(column -> new ResponseTimeCell());

		table.getColumns().add(timeColumn);
		table.getColumns().add(urlsColumn);
		table.getColumns().add(prevColumn);
		table.getColumns().add(diffColumn);
		table.getColumns().add(percentColumn);
		timeColumn.setPrefWidth(200);
		urlsColumn.setPrefWidth(75);
		prevColumn.setPrefWidth(75);
		diffColumn.setPrefWidth(75);
		percentColumn.setPrefWidth(75);
		// Widths are only preferences; this policy gives leftover width to the last column.
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
		// Sorting is disabled so rows keep the order in which setCount adds them.
		table.getColumns().forEach(column -> column.setSortable(false));
		table.getColumns().stream().filter(column -> !column.equals(timeColumn)).forEach(column -> column.setStyle("-fx-alignment: CENTER-RIGHT"));
	}

	@Override
	public final Node getNode() {
		return table;
	}

	@Override
	public final void setCount(int count) {
		// Clearing first means that, without a diff session, the table ends up empty instead of
		// showing rows from an earlier call.
		table.getItems().clear();

		var diffData = result.getSession(DiffType.DIFF_CURRENT);
		if (diffData != null) {
			var items = table.<ResponseTimeBucket>getItems();
			items.clear();
			// Rows are built for the segment given by the count argument.
			var buildRows = CrawlDiffTable2.buildRows(count, result);
			items.addAll(buildRows);
		}
	}

	@Override
	public final TableFilterModel getFilterModel() {
		// A new filter model over the same table is created on each call.
		return new TableFilterModel(table);
	}
}
