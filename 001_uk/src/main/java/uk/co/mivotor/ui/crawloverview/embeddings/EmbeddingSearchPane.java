/*
 * Provides the embeddings-tab panel that runs a free-text similarity search over crawl results and
 * shows the ranked matches. Pressing Enter in the query field, or the refresh button (through
 * dispose), calls runSearch. runSearch clears the table, shows a spinner placeholder and a
 * stoppable progress dialog, and gives the cancellable executor a supplier of a PromptSearchTask
 * built with this pane and the query. showResults takes a result list and a completion flag. It
 * records ranks, fills the table and score chart, enables export and marks the status as complete
 * or cancelled. Emptying the query text clears everything.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Spinner;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.TableExportSource;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.search.EmbeddingResultMenu;
import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.ui.crawloverview.charts.StatsBarChart;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.ui.components.SearchTableField;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.ui.customisabletabs.StageShowingWaiter;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;
import uk.co.mivotor.utils.settings.controls.DoubleSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public final class EmbeddingSearchPane implements EmbeddingPanel {

	private static final Logger logger = LogManager.getLogger(EmbeddingSearchPane.class);
	private static final AnalyticsTracker tracker = new AnalyticsTracker("Embedding Search Pane");
	private static final String WARNING_STYLE = "warning";

	final CrawlSessionResults results;
	final Supplier<EmbeddingPrompt> promptSupplier;
	private final Consumer<String> statusConsumer;
	/**
	 * Maps each result object, by identity rather than equals, to its 1-based position in the last
	 * list given to showResults. The rank column reads from it, so a row keeps its rank when the
	 * table is re-sorted. It is emptied whenever results are cleared or replaced.
	 */
	private final Map<SearchResult, Integer> ranksByPage = new IdentityHashMap<>();
	/**
	 * Executes each search task; the progress dialog's Stop button calls its cancel.
	 */
	private final CancellableExecutor searchTask = new CancellableExecutor("EmbeddingSearchPane");

	private final Button exportButton;
	private final Label statusLabel;
	final TableView<SearchResult> resultsTable;
	private final StatsBarChart scoreFilter;
	private final TextField queryField;

	final Spinner<Integer> maxResultsSpinner;
	final CheckBox indexableOnlyBox;
	final CheckBox ignorePaginatedBox;
	final CheckBox meanCentreBox;
	final Spinner<Double> thresholdSpinner;

	/**
	 * Created by showSearchProgress, which builds and shows a dialog only while this field is
	 * still null.
	 */
	ProgressDialog searchProgress = null;

	private EmbeddingSearchPane(CrawlSessionResults results, Supplier<EmbeddingPrompt> promptSupplier,
		Consumer<String> statusConsumer) {
		this.results = results;
		this.promptSupplier = promptSupplier;
		this.statusConsumer = statusConsumer;

		resultsTable = new TableView<>();
		resultsTable.getStyleClass().add("striped-table");
		// Cell-level multiple selection feeds the shared selection model that the context menu,
		// copy handler and cell factories below all use.
		resultsTable.getSelectionModel().setCellSelectionEnabled(true);
		resultsTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

		TableViewSelectionModel<SearchResult> selectionModel = new TableViewSelectionModel<>(resultsTable);
		new ContextMenuBuilder<SearchResult>(selectionModel, () -> "embeddings",
			new ListTableViewCopyHandler<>(resultsTable),
			new EmbeddingResultMenu(statusConsumer)).install();

		ObservableList<TableColumn<SearchResult, ?>> columns = resultsTable.getColumns();
		TableColumn<SearchResult, Number> positionColumn = new TableColumn<>(Messages.translate("overview.embeddings.column.rank"));
		positionColumn.setPrefWidth(50);
		positionColumn.setSortable(true);
		// The rank comes from ranksByPage, not the row index, so sorting by another column keeps
		// each row's original position; a result missing from the map yields null.
		positionColumn.setCellValueFactory(cd -> new ReadOnlyObjectWrapper<>(ranksByPage.get(cd.getValue())));
		positionColumn.setCellFactory(new CellFactoryBuilder<SearchResult, Number>(() -> List.of(new SelectionEventBinder<>()),
			selectionModel).build());
		columns.add(positionColumn);

		resultsTable.getColumns().add(createColumn(Messages.translate("overview.embeddings.column.address"), 500, SearchResult::getUrl, selectionModel));
		resultsTable.getColumns().add(createColumn(Messages.translate("overview.embeddings.column.title"), 300, searchResult -> {
			String title = "";
			String url = searchResult.getUrl();
			// Looks the URL up in the crawl data; when no page is found the title stays an empty
			// string.
			AbstractLink page = results.getData(url, DiffType.CRAWL);
			if (page != null) {
				title = page.getTitle();
			}
			return title;
		}, selectionModel));
		// The segments column is added only when the crawl config defines segments.
		if (results.getSpiderConfig().getSegmentsConfig().hasSegments()) {
			resultsTable.getColumns().add(SegmentsColumn.create(results, selectionModel));
		}
		resultsTable.getColumns().add(createColumn(Messages.translate("overview.embeddings.column.score"), 150, searchResult -> String.valueOf(searchResult.getScore()), selectionModel));

		final String message = Messages.translate("embedding_search.results.placeholder");
		resultsTable.setPlaceholder(Placeholders.createTextBox(message, TextAlignment.CENTER, "placeholder_text"));

		exportButton = new ButtonBuilder()
			.text(Messages.translate("button.export"))
			.tooltip(Messages.translate("button.export.tooltip"))
			.graphic(FontAwesome.Glyph.UPLOAD)
			.eventHandler(e -> {
				// The exporter gets a supplier for the table's owner window and exports from the
				// results table under the cosine_similarity_search name.
				AbstractBulkExporter exportState = new SerpExportState(() -> FxThreads.findOwnerWindow(resultsTable), this.results);
				exportState.exportNamedView(
					this.results.getSession(DiffType.CRAWL).getMode(),
					"cosine_similarity_search",
					"cosine_similarity_search",
					"cosine_similarity_search",
					new TableExportSource(resultsTable));
			})
			.disabled(true)
			.build();

		statusLabel = new Label("");
		statusLabel.getStyleClass().add("embedding-search-label");
		// The distribution is built over the table's item list, and scoreFilter.update() is called
		// after each change to that list to redraw the chart.
		final BucketDistribution scoreDistribution = new BucketDistribution(resultsTable.getItems());
		scoreFilter = new StatsBarChart(Messages.translate("overview.embeddings.column.score"),
			scoreDistribution, i -> scoreDistribution.rangeLabel(i));

		queryField = new SearchTableField().getField();
		queryField.setPromptText(Messages.translate("embedding_search.placeholder"));
		queryField.setOnKeyPressed(this::onQueryKeyPressed);
		// Emptying the query text clears the previous results at once, without waiting for Enter.
		queryField.textProperty().addListener((obs, oldValue, newValue) -> {
			if (newValue.isEmpty()) {
				clearResults();
			}
		});

		// Defaults to 10 results, limited to 1 to 100,000, stepping by 10.
		maxResultsSpinner = new IntegerSpinnerBuilder()
			.setKey(Messages.translate("embeddings.max_results.label"))
			.setInitial(10).setMin(1).setMax(100_000).setStep(10)
			.setDescription(Messages.translate("embeddings.max_results.tooltip"))
			.build()
			.getSpinner();
		SpinnerFormatting.setupIntegerSpinner(maxResultsSpinner);

		indexableOnlyBox = createCheckBox("embeddings.indexable_only.tooltip");
		ignorePaginatedBox = createCheckBox("embeddings.ignore_paginated.tooltip");
		meanCentreBox = createCheckBox("embedding_search.settings.mean_centre.tooltip");

		// Threshold from 0.0 to 1.0 in steps of 0.1, starting at 0.0.
		thresholdSpinner = new DoubleSpinnerBuilder()
			.setKey(Messages.translate("embedding_search.settings.threshold"))
			.setInitial(0.0).setMin(0.0).setMax(1.0).setStep(0.1)
			.setDescription(Messages.translate("embedding_search.settings.threshold.tooltip"))
			.build()
			.getSpinner();
		SpinnerFormatting.setupDoubleSpinner(thresholdSpinner);
	}

	/**
	 * Creates an instance to be used in the embeddings tab.
	 *
	 * @param results results
	 * @param promptSupplier supplier for the entire prompt content
	 * @param statusConsumer consumer to show status messages
	 * @return a pane to be displayed on the tab
	 */
	public static EmbeddingPanel create(CrawlSessionResults results, Supplier<EmbeddingPrompt> promptSupplier,
		Consumer<String> statusConsumer) {
		return new EmbeddingSearchPane(results, promptSupplier, statusConsumer);
	}

	@Override
	public Node getNode() {
		HBox buttonBox = new HBox(10);
		buttonBox.setAlignment(Pos.CENTER_LEFT);
		ObservableList<Node> children = buttonBox.getChildren();

		Button settingsButton = ControlFactory.iconButton(FontAwesome.Glyph.COG,
			Messages.translate("embedding_search.settings.tooltip"), null);
		// The popover is rebuilt on every click but holds the same spinner and checkbox instances,
		// so chosen settings persist between openings.
		settingsButton.setOnAction(event -> {
			uk.co.mivotor.utils.ui.components.PopOver dialog = new uk.co.mivotor.utils.ui.components.PopOver();
			dialog.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);

			GridPane grid = ControlFactory.spacedGridPane(10);
			grid.setPadding(new Insets(10, 10, 10, 10));
			grid.getColumnConstraints().add(ControlFactory.rightAlignedColumn());
			int i = 0;
			grid.addRow(i++, new Label(Messages.translate("embeddings.max_results.label")), maxResultsSpinner);
			grid.addRow(i++, new Label(Messages.translate("embeddings.indexable_only.label")), indexableOnlyBox);
			grid.addRow(i++, new Label(Messages.translate("embeddings.ignore_paginated.label")), ignorePaginatedBox);
			grid.addRow(i++,
				new Label(Messages.translate("embedding_search.settings.mean_centre")),
				meanCentreBox);
			grid.addRow(i++, new Label(Messages.translate("embedding_search.settings.threshold")), thresholdSpinner);

			VBox contents = new VBox(10,
				InfoBox.infoBox(AlertType.INFO, Messages.translate("embedding_search.settings.info")),
				grid);
			dialog.setContentNode(contents);
			dialog.show(settingsButton);
		});

		Button refreshButton = ControlFactory.iconButton(FontAwesome.Glyph.REFRESH,
			Messages.translate("embedding_search.refresh.tooltip"),
			event -> {
				tracker.track("Refresh");
				// Refresh reruns the current query through dispose.
				dispose();
			});
		children.addAll(exportButton,
			statusLabel,
			Spacers.hgrowSpacer(Priority.ALWAYS),
			settingsButton,
			refreshButton);

		SplitPane splitPane = new SplitPane(resultsTable, scoreFilter.getNode());
		splitPane.setOrientation(Orientation.VERTICAL);

		final VBox resultPane = new VBox(10, buttonBox, splitPane);
		VBox.setVgrow(splitPane, Priority.ALWAYS);

		HBox queryBox = new HBox(queryField);
		Node queryBorder = BorderWrapper.wrapWithTitle(
			Messages.translate("embedding_search.query.title"),
			queryBox);

		Node resultsBorder = BorderWrapper.wrapWithTitle(
			Messages.translate("embedding_search.results.title"),
			resultPane);

		VBox content = new VBox(10,
			InfoBox.infoBox(AlertType.INFO, Messages.translate("embedding_search.info")),
			queryBorder,
			resultsBorder);
		VBox.setVgrow(resultsBorder, Priority.ALWAYS);
		content.setPadding(new Insets(10));

		return content;
	}

	@Override
	public void dispose() {
		logger.info("Refreshing Embedding Search");
		// Reruns the search with the current query text; empty text only clears the results.
		runSearch(queryField.getText());
	}

	private static CheckBox createCheckBox(String tooltipKey) {
		CheckBox checkBox = new CheckBox();
		checkBox.setSelected(false);
		checkBox.setTooltip(ControlFactory.tooltip(Messages.translate(tooltipKey)));
		return checkBox;
	}

	private void onQueryKeyPressed(KeyEvent event) {
		if (event.getCode() == KeyCode.ENTER) {
			String query = queryField.getText();
			// The tracking message is built through a supplier, so formatting happens only when
			// the tracker asks for it.
			tracker.track(() -> "Search: %s".formatted(query));
			runSearch(query);
		}
	}

	private void showSearchProgress() {
		if (searchProgress == null) {
			searchProgress = new ProgressDialogBuilder(FxThreads.findOwnerWindow(resultsTable))
				.title(Messages.translate("embedding_search.results.searching.title"))
				.addButton(StandardButtons.STOP, () -> {
					logger.info("Search Cancelled");
					searchTask.cancel();
				})
				.build();
			searchProgress.show(new Progress(
				Messages.translate("embedding_search.results.searching")));
		}
	}

	private void runSearch(String query) {
		if (query.isEmpty()) {
			clearResults();
			return;
		}
		// beginSearchState swaps in the spinner placeholder before clearResults empties the table,
		// so the empty table shows the spinner instead of the idle message.
		beginSearchState();
		clearResults();

		// The progress dialog's owner is looked up from the table's window, so showing it is
		// deferred until the table's stage is showing.
		StageShowingWaiter.runAfterStageIsShowing(resultsTable, this::showSearchProgress);
		// The executor receives a supplier that builds the task with this pane and the query.
		searchTask.execute(() -> new PromptSearchTask(this, query));
	}

	private void beginSearchState() {
		exportButton.setDisable(true);
		resultsTable.setPlaceholder(Placeholders.createSpinner(Messages.translate("embedding_search.results.searching")));
	}

	/**
	 * wasCompleted false means the list is partial, and the label then gets the warning style and
	 * icon. For example, three results with wasCompleted true give ranks 1, 2 and 3, a count of 3
	 * in the label and a check icon.
	 */
	void showResults(List<SearchResult> searchResults, boolean wasCompleted) {
		ranksByPage.clear();
		for (int i = 0; i < searchResults.size(); i++) {
			ranksByPage.put(searchResults.get(i), i + 1);
		}
		resultsTable.getItems().setAll(searchResults);
		scoreFilter.update();
		exportButton.setDisable(false);
		statusLabel.setText(Messages.translate("overview.embedding.search.results", searchResults.size()));
		if (wasCompleted) {
			// Removes a warning style left from an earlier cancelled search.
			statusLabel.getStyleClass().remove(WARNING_STYLE);
			statusLabel.setGraphic(IconFonts.iconOf(Icon.CHECK_CIRCLE));
			statusLabel.setTooltip(ControlFactory.tooltip(Messages.translate("overview.embedding.search.completed")));
		}
		else {
			statusLabel.getStyleClass().add(WARNING_STYLE);
			statusLabel.setGraphic(IconFonts.iconOf(Icon.EXCLAMATION_TRIANGLE));
			statusLabel.setTooltip(ControlFactory.tooltip(Messages.translate("overview.embedding.search.cancelled")));
		}
	}

	private void clearResults() {
		// Items are emptied before the chart update so the chart redraws from an empty list.
		resultsTable.getItems().setAll(Collections.emptyList());
		ranksByPage.clear();
		scoreFilter.update();
		exportButton.setDisable(true);
		statusLabel.setText("");
		// Drops any warning style from a cancelled search so the next status starts plain.
		statusLabel.getStyleClass().remove(WARNING_STYLE);
		statusLabel.setGraphic(null);
		statusLabel.setTooltip(null);
	}

	/**
	 * Builds a sortable string column whose value is recomputed from the given function each time
	 * a cell asks for it. Its cells are bound to the shared selection model.
	 */
	private static TableColumn<SearchResult, String> createColumn(String title, int width,
		Function<SearchResult, String> cellValue, TableViewSelectionModel<SearchResult> selectionManager) {
		TableColumn<SearchResult, String> column = new TableColumn<>(title);
		column.setPrefWidth(width);
		column.setSortable(true);
		column.setCellValueFactory(cd -> new ReadOnlyStringWrapper(cellValue.apply(cd.getValue())));
		column.setCellFactory(new CellFactoryBuilder<SearchResult, String>(() -> List.of(new SelectionEventBinder<>()),
			selectionManager).build());
		return column;
	}
}
