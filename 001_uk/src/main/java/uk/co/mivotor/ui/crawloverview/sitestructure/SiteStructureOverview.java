/*
 * Shows a flat table of per-depth URL counts for a crawl comparison: depth label, current and
 * previous counts, absolute change and percent change. Each cell value is a new read-only property
 * built from a DepthRow2 getter. setCount replaces every row with those from
 * DepthTableModel.buildRows for the given depth, and leaves the table empty when the results hold
 * no current session.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.TableFilterModel;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.ClearableTablePanel;

public final class SiteStructureOverview extends ClearableTablePanel<DepthRow2>  {

	
	private final CrawlSessionResults results;

	public SiteStructureOverview(final CrawlSessionResults sesResults) {
		this.results = sesResults;
		
		TableColumn<DepthRow2, String> colDepth = new TableColumn<>(Messages.translate("overviewpanel.site_structure.column.crawl_depth"));
		colDepth.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getLabel()));

		TableColumn<DepthRow2, Number> colCurrentUrls = new TableColumn<>(Messages.translate("crawldiff.tablecolumn.current_urls"));
		colCurrentUrls.setCellValueFactory(cellData -> new SimpleIntegerProperty(cellData.getValue().getCurrentCount()));

		TableColumn<DepthRow2, Number> colPreviousUrls = new TableColumn<>(Messages.translate("crawldiff.tablecolumn.previous_urls"));
		colPreviousUrls.setCellValueFactory(cellData -> new SimpleIntegerProperty(cellData.getValue().getPreviousCount()));

		TableColumn<DepthRow2, Number> colChange = new TableColumn<>(Messages.translate("crawldiff.tablecolumn.change"));
		colChange.setCellValueFactory(cellData -> new SimpleIntegerProperty(cellData.getValue().getChange()));
		// Change values are drawn by StatTableCell and percent values by StatCell, while the other
		// columns use the default cells.
		colChange.setCellFactory(c -> new StatTableCell());

		TableColumn<DepthRow2, Number> colChangePercent = new TableColumn<>(Messages.translate("crawldiff.tablecolumn.change_percent"));
		colChangePercent.setCellValueFactory(cellData -> new SimpleDoubleProperty(cellData.getValue().getChangePercent()));
		colChangePercent.setCellFactory(c -> new StatCell());

		
			
		table.getColumns().add(colDepth);
		table.getColumns().add(colCurrentUrls);
		table.getColumns().add(colPreviousUrls);
		table.getColumns().add(colChange);
		table.getColumns().add(colChangePercent);
		
		colDepth.setPrefWidth(200.0);
		colCurrentUrls.setPrefWidth(75);
		colPreviousUrls.setPrefWidth(75);
		colChange.setPrefWidth(75);
		colChangePercent.setPrefWidth(75);
		// The depth column starts at 200 and the four number columns at 75, and the resize policy
		// gives any spare width to the last column.
		table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
		
		table.getColumns().forEach(col -> col.setSortable(false));
		// Every column except the depth label is right-aligned.
		table.getColumns().stream().filter(col -> ! col.equals(colDepth)).forEach(col -> col.setStyle("-fx-alignment: CENTER-RIGHT"));
		
	}

	@Override
	public final Node getNode() {
		return table;
	}

	@Override
	public final void setCount(final int depth) {
		// The rows are cleared before the session check, so a missing current session leaves an
		// empty table rather than stale rows.
		table.getItems().clear();
		if (results.getSession(DiffType.DIFF_CURRENT) == null)
			return;
		
		final ObservableList<DepthRow2> items = table.getItems();
		items.clear();
		items.addAll(DepthTableModel.buildRows(depth, results));
	}

	@Override
	public final TableFilterModel getFilterModel() {
		// A new filter model wrapping the same table is created on each call.
		return new TableFilterModel(table);
	}
}
