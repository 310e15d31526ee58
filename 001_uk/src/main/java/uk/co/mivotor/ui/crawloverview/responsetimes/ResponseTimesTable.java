/*
 * Table of response-time buckets for one crawl, listing each bucket's URL count and its percentage
 * of the total. setCount pulls fresh statistics from the supplier and matches them to the existing
 * rows by index. Rows that already exist are updated through their properties, missing rows are
 * appended and surplus rows are trimmed. The list ends with rows for indexes 0 up to, but not
 * including, getHighestNonZeroBucket().
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.ui.TableFilterModel;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.SpiderStats;
import uk.co.mivotor.ui.crawloverview.ClearableTablePanel;

final class ResponseTimesTable extends ClearableTablePanel<ResponseTimeRow> {
	private final Supplier<SpiderStats> supplier;

	ResponseTimesTable(Supplier<SpiderStats> supplier) {
		this.supplier = supplier;
		table.setId("response_times_table");

		var timeColumn = new TableColumn<ResponseTimeRow, String>(Messages.translate("overviewpanel.responsetimes.column.time_secs"));
		timeColumn.setCellValueFactory(data -> data.getValue().labelProperty());
		var urlsColumn = new TableColumn<ResponseTimeRow, Integer>(Messages.translate("overviewpanel.responsetimes.column.urls"));
		// asObject adapts the IntegerProperty to the ObservableValue<Integer> that an Integer
		// column expects.
		urlsColumn.setCellValueFactory(data -> data.getValue().urlsProperty().asObject());
		var percColumn = new TableColumn<ResponseTimeRow, String>(Messages.translate("overviewpanel.responsetimes.column.percentage_of_total"));
		percColumn.setCellValueFactory(data -> data.getValue().percentageProperty());

		table.getColumns().add(timeColumn);
		table.getColumns().add(urlsColumn);
		table.getColumns().add(percColumn);
		timeColumn.setPrefWidth(250);
		urlsColumn.setPrefWidth(150);
		percColumn.setPrefWidth(100);
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
		table.getColumns().forEach(column -> column.setSortable(false));
		table.getColumns().stream().filter(column -> !column.equals(timeColumn)).forEach(column -> column.setStyle("-fx-alignment: CENTER-RIGHT"));
	}

	@Override
	public final Node getNode() {
		return table;
	}

	@Override
	public final void setCount(int count) {
		var rows = table.<ResponseTimeRow>getItems();
		var stats = supplier.get().getResponseTimes(count);
		var highestNonZeroBucket = stats.getHighestNonZeroBucket();
		for (var n = 0; n < highestNonZeroBucket; n++) {
			var urls = stats.getBuckets().get(n);
			// Bucket 10 is labelled "10+"; others read like "2 - 3".
			var time = n != 10 ? n + " - " + (n + 1) : n + "+";
			var percentage = String.valueOf(stats.getBucketPercentage(n));
			var newRow = new ResponseTimeRow(time, urls, percentage);
			// Existing rows are changed in place through their setters, so bound cells redraw
			// without the row objects being replaced.
			if (n < rows.size()) {
				var oldRow = rows.get(n);
				if (!oldRow.equals(newRow)) {
					oldRow.setLabel(newRow.getLabel());
					oldRow.setUrls(newRow.getUrls());
					oldRow.setPercentage(newRow.getPercentage());
				}
			} else {
				rows.add(newRow);
			}
		}
		// check if any left over entries
		var removeCount = rows.size() - highestNonZeroBucket;
		rows.remove(rows.size() - removeCount, rows.size());
	}

	@Override
	public final TableFilterModel getFilterModel() {
		return new TableFilterModel(table);
	}
}
