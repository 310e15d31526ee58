/*
 * Lists segments in a table, with the all and unassigned entries first, and calls the selection
 * consumer when one is picked. setColumns rebuilds the column set, fed by the ViewToggle in
 * overview mode or by the chosen OverviewSegment otherwise; every rebuild keeps the name column
 * and the URL count columns in front. Items reload when loading changes, when the controller stops
 * being busy and when the config version changes. The updating flag marks selection changes made
 * in code so they do not reach the consumer.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.ui.SegmentSelectorPanel;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.VisibleColumnsChooser;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.resegment.SegmentUtils;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.ui.crawloverview.OverviewTable;
import uk.co.mivotor.ui.crawloverview.cells.ChangeCell;
import uk.co.mivotor.ui.crawloverview.cells.CountChangeCell;
import uk.co.mivotor.ui.crawloverview.cells.OverviewCellStyle;
import uk.co.mivotor.utils.ui.layout.nodes.Placeholders;

/**
 * {@link TableView} for selecting {@link SegmentInfo}s and showing overview information about each segment.
 */
final class SegmentsOverviewTable extends OverviewTable<SegmentInfo> implements OverviewPane {

	private final ResultsManager crawl;
	private final StatsManager settings;
	private final ViewToggle viewToggle;
	/**
	 * True while items or selection are changed in code; the selection listener ignores changes
	 * made then.
	 */
	private boolean updating;


	SegmentsOverviewTable(ResultsManager crawl, StatsManager settings, TabStateHolder tabState,
			Consumer<SegmentInfo> selectionConsumer) {
		table.setId("segments_overview_table");

		this.crawl = crawl;
		this.settings = settings;

		// The toggle calls setColumns with its columns whenever its mode changes or it is
		// attached.
		viewToggle = new ViewToggle(crawl, settings, this::setColumns);

		// Only the name column exists until showView supplies more.
		table.getColumns().add(createSegmentColumn());
		updatePlaceholder();
		reloadItems();

		tabState.getController().loadingProperty().addListener((o, ov, nv) -> {
			updatePlaceholder();
			reloadItems();
		});

		tabState.getController().busyProperty().addListener((o, ov, nv) -> {
			// Reloads only when busy turns false.
			if (Boolean.FALSE.equals(nv))
				reloadItems();
		});

		table.getSelectionModel().selectedItemProperty().addListener((o, ov, nv) -> {
			SegmentInfo segment = nv;
			// Null selections, as after the items are cleared, are skipped.
			if (segment != null && !updating)
				SegmentSelectorPanel.runWithLoadingDialog(segment, table, () -> selectionConsumer.accept(segment));
		});

		// Posted with Platform.runLater so the table work runs on the JavaFX application thread,
		// whatever thread fires the change.
		crawl.getConfig().versionProperty().addListener((o, ov, nv) -> Platform.runLater(() -> {
			updatePlaceholder();
			reloadItems();
		}));
	}


	@Override
	public final String getTitle() {
		// The title always follows the toggle's mode, even after showView set columns for another
		// segment view.
		return viewToggle.getMode().getLabel();
	}


	@Override
	public final Node getNode() {
		return table;
	}


	@Override
	public final void setDepth(int depth) {
		// The depth is not used; the table only redraws.
		table.refresh();
	}


	@Override
	public final VisibleColumnsChooser getSummaryType() {
		return new VisibleColumnsChooser(table);
	}


	public final void showView(HBox viewButtons, OverviewSegment mode) {
		// Clearing first leaves the button box empty for every mode except OVERVIEW.
		viewButtons.getChildren().clear();

		if (mode == OverviewSegment.OVERVIEW)
			viewToggle.attachTo(viewButtons);
		else
			setColumns(mode.createColumns(crawl, settings));
	}


	/**
	 * Selects the segment at the given index.
	 */
	final void selectSegment(int index) {
		// The index is applied to the configured segments, not to the table rows; the flag keeps
		// this selection from calling the consumer.
		updating = true;
		SegmentInfo segment = crawl.getConfig().getSegments().get(index);
		table.getSelectionModel().select(segment);
		updating = false;
	}


	/**
	 * Reset the columns in the table.
	 */
	private void setColumns(List<TableColumn<SegmentInfo, Number>> columns) {
		table.getColumns().clear();
		table.getColumns().add(createSegmentColumn());

		// In crawl-diff mode four count columns replace the single URLs column: current, previous,
		// their difference and the percent change.
		if (crawl.getConfig().getMode() == SpiderMode.CRAWL_DIFF) {
			TableColumn<SegmentInfo, Number> currentColumn = new TableColumn<>(Messages.get("crawldiff.tablecolumn.current_urls"));
			currentColumn.setCellValueFactory(p -> new SimpleIntegerProperty(crawl.countRows(p.getValue().getId(), RowSink.CURRENT)));
			table.getColumns().add(currentColumn);

			TableColumn<SegmentInfo, Number> previousColumn = new TableColumn<>(Messages.get("crawldiff.tablecolumn.previous_urls"));
			previousColumn.setCellValueFactory(p -> new SimpleIntegerProperty(crawl.countRows(p.getValue().getId(), RowSink.PREVIOUS)));
			table.getColumns().add(previousColumn);

			TableColumn<SegmentInfo, Number> changeColumn = new TableColumn<>(Messages.get("crawldiff.tablecolumn.change"));
			// Change is current minus previous: 120 current and 100 previous gives 20.
			changeColumn.setCellValueFactory(p -> new SimpleIntegerProperty(crawl.countRows(p.getValue().getId(), RowSink.CURRENT) -
					crawl.countRows(p.getValue().getId(), RowSink.PREVIOUS)));
			changeColumn.setCellFactory(tc -> new CountChangeCell<>(OverviewCellStyle.POSITIVE_GREEN));
			table.getColumns().add(changeColumn);

			TableColumn<SegmentInfo, Number> percentColumn = new TableColumn<>(Messages.get("crawldiff.tablecolumn.change_percent"));
			percentColumn.setCellValueFactory(p -> {
				SegmentInfo segment = p.getValue();
				double percent = 0;

				int current = crawl.countRows(segment.getId(), RowSink.CURRENT);
				int previous = crawl.countRows(segment.getId(), RowSink.PREVIOUS);
				int change = current - previous;

				// Percent is change times 100 over previous: 120 against 100 gives 20.0. With no
				// previous rows any change shows as 100.0, and no change as 0.
				if (previous != 0)
					percent = (double) (change * 100) / previous;
				else if (change != 0)
					percent = 100.0;
				return new SimpleDoubleProperty(percent);
			});
			percentColumn.setCellFactory(tc -> new ChangeCell<>(OverviewCellStyle.POSITIVE_GREEN));
			table.getColumns().add(percentColumn);
		} else {
			TableColumn<SegmentInfo, Number> urlsColumn = new TableColumn<>(Messages.get("column.urls"));
			urlsColumn.setCellValueFactory(p -> new SimpleIntegerProperty(crawl.countRows(p.getValue().getId(), RowSink.CURRENT)));
			table.getColumns().add(urlsColumn);
		}

		// The caller's columns always come after the fixed ones, in the order given.
		table.getColumns().addAll(columns);
	}


	/**
	 * Returns the 'Segment' column.
	 */
	private static TableColumn<SegmentInfo, String> createSegmentColumn() {
		TableColumn<SegmentInfo, String> column = new TableColumn<>(Messages.get("table.column.segment"));
		column.setPrefWidth(200);
		column.setSortable(false);
		column.setCellValueFactory(p -> new SimpleStringProperty(p.getValue().getName()));
		column.setCellFactory(tc -> new SegmentNameCell());
		return column;
	}


	/**
	 * Items are cleared even when segments are disabled, which leaves the placeholder showing.
	 */
	private void reloadItems() {
		updating = true;
		table.getItems().clear();

		if (crawl.getConfig().getSegments().isEnabled()) {
			List<SegmentInfo> items = new ArrayList<>();
			items.add(SegmentInfo.ALL);
			items.add(SegmentInfo.UNASSIGNED);
			items.addAll(crawl.getConfig().getSegments().getAll());
			table.getItems().addAll(items);

			// The selection is restored to the segment SegmentUtils finds in the config while
			// updating is still true, so it does not call the consumer.
			table.getSelectionModel().select(SegmentUtils.findSegmentById(crawl.getConfig().getSegments()));
		}

		updating = false;
	}


	private void updatePlaceholder() {
		boolean segmentsEnabled = crawl.getConfig().getSegments().isEnabled();
		// A disabled segment setup gets its own placeholder message instead of the plain no-data
		// text.
		String key = segmentsEnabled ? "tableview.placeholder.nodata" : "overviewpanel.segments.placeholder";
		table.setPlaceholder(
				Placeholders.create(Messages.get(key), TextAlignment.CENTER, "placeholder_text"));
	}


}
