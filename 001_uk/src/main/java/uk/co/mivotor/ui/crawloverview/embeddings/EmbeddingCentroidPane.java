/*
 * Builds the JavaFX panel for the embedding centroid outlier search and runs that search on
 * request. The constructor creates most controls once: a multi-select results table of
 * SearchResult rows, a score bar chart that reads the table's own item list, an export button, and
 * the settings spinner and checkboxes. getNode only arranges these controls inside containers. The
 * search button calls dispose(), which either shows a no-crawl placeholder or clears the view,
 * queues a progress dialog and submits a CentroidTask built from this pane to a cancellable
 * executor. showResults loads the rows and marks the run as completed or cancelled.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.geometry.HPos;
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
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.TableExportSource;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.search.EmbeddingResultMenu;
import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.ui.crawloverview.charts.StatsBarChart;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.dialog.progress.ProgressDialog;
import uk.co.mivotor.utils.dialog.progress.ProgressDialogOption;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;
import uk.co.mivotor.utils.ui.customisabletabs.StageShowingWaiter;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.CancellableExecutor;

/**
 * Instances come only from create(), which returns them as the EmbeddingPanel interface.
 */
public final class EmbeddingCentroidPane implements EmbeddingPanel {

	private static final Logger logger = LogManager.getLogger(EmbeddingCentroidPane.class);

	/**
	 * Records a "Run search" event each time the search button is pressed.
	 */
	private static final AnalyticsTracker paneTitle = new AnalyticsTracker("Embedding Centroid Pane");

	/**
	 * Added to the status label when a run ends without completing; removed when a run completes
	 * or the results are cleared.
	 */
	private static final String warningStyleClass = "warning";

	/**
	 * Fields without private, including several controls, are visible to other classes in this
	 * package; CentroidTask is handed the pane itself.
	 */
	final CrawlSessionResults crawlSource;
	final Supplier<EmbeddingPrompt> promptSupplier;
	private final Consumer<String> statusConsumer;

	/**
	 * Runs the search task; the progress dialog's cancel action calls cancel() on it.
	 */
	private final CancellableExecutor taskRunner = new CancellableExecutor("EmbeddingCentroidPane");

	/**
	 * Shown in the selection grid built by getNode, beside the URL and score labels.
	 */
	final TextFlow urlFlow;
	final TextFlow scoreFlow;

	private final Button exportButton;
	private final Label statusLabel;

	final TableView<SearchResult> resultsTable;

	private final StatsBarChart summaryPane;

	final Spinner<Integer> maxResultsSpinner;

	final CheckBox indexableOnlyCheckBox;
	final CheckBox ignorePaginatedCheckBox;

	/**
	 * Stays null until showProgressDialog runs; that method builds a dialog only while this field
	 * is null.
	 */
	ProgressDialog progressDialog;

	private EmbeddingCentroidPane(
			CrawlSessionResults crawlSource,
			Supplier<EmbeddingPrompt> promptSupplier,
			Consumer<String> statusConsumer
	) {
		this.crawlSource = crawlSource;
		this.promptSupplier = promptSupplier;
		this.statusConsumer = statusConsumer;

		this.urlFlow = new TextFlow();
		this.scoreFlow = new TextFlow();

		resultsTable = new TableView<>();
		resultsTable.getStyleClass().add("striped-table");
		// Cell selection with MULTIPLE mode lets the user select several individual cells rather
		// than whole rows.
		resultsTable.getSelectionModel().setCellSelectionEnabled(true);
		resultsTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

		// A single wrapper is shared by every column's cell factory and by the context menu, so
		// both work from the same selection.
		TableViewSelectionModel<SearchResult> selectionModel =
				new TableViewSelectionModel<>(resultsTable);
		new ContextMenuBuilder<>(
				selectionModel,
				() -> "embeddings",
				new ListTableViewCopyHandler<>(resultsTable),
				new EmbeddingResultMenu(statusConsumer))
				.install();

		// Columns are added in this order: address, title, segments (optional), score. Every
		// column holds String values, so sorting compares text.
		resultsTable.getColumns().add(createColumn(
				Messages.translate("overview.embeddings.column.address"),
				500,
				SearchResult::getUrl,
				selectionModel));

		resultsTable.getColumns().add(createColumn(
				Messages.translate("overview.embeddings.column.title"),
				300,
				searchResult -> {
					// The title stays empty when the crawl data has no entry for the row's URL.
					String title = "";
					String url = searchResult.getUrl();
					AbstractLink link = crawlSource.getData(url, DiffType.CRAWL);
					if (link != null) {
						title = link.getTitle();
					}
					return title;
				},
				selectionModel));

		// The segments column is added only when the crawl configuration defines segments.
		if (crawlSource.getSpiderConfig().getSegmentsConfig().hasSegments()) {
			resultsTable.getColumns().add(SegmentsColumn.create(crawlSource, selectionModel));
		}

		// Formats with six decimals in the default locale, so 0.8734567 becomes "0.873457".
		resultsTable.getColumns().add(createColumn(
				Messages.translate("overview.embeddings.column.score"),
				150,
				searchResult -> String.format("%.6f", searchResult.getScore()),
				selectionModel));

		resultsTable.setPlaceholder(Placeholders.createTextBox(
				Messages.translate("embedding_centroid.placeholder.no_results"),
				TextAlignment.CENTER,
				"placeholder_text"));

		exportButton = new ButtonBuilder()
				.text(Messages.translate("button.export"))
				.tooltip(Messages.translate("button.export.tooltip"))
				.graphic(FontAwesome.Glyph.UPLOAD)
				// Exports the rows of the results table.
				.eventHandler(ev -> {
					// The owner window is looked up from the table through a supplier, at the
					// moment the export runs.
					AbstractBulkExporter exporter = new SerpExportState(
							() -> FxThreads.findOwnerWindow(resultsTable),
							crawlSource);
					TableExportSource exportSource = new TableExportSource(resultsTable);
					// Uses the crawl session's mode and the same identifier for all three name
					// arguments.
					exporter.exportNamedView(
							crawlSource.getSession(DiffType.CRAWL).getMode(),
							"centroid_outlier_search",
							"centroid_outlier_search",
							"centroid_outlier_search",
							exportSource);
				})
				.confirm()
				.build();

		statusLabel = new Label("");
		statusLabel.getStyleClass().add("embedding-search-label");

		// The distribution wraps the table's live item list, which is why showResults and
		// clearResults call summaryPane.update() straight after replacing the items.
		BucketDistribution summaryDist = new BucketDistribution(resultsTable.getItems());
		summaryPane = new StatsBarChart(
				Messages.translate("overview.embeddings.column.score"),
				summaryDist,
				summaryDist::rangeLabel);

		// Allows values from 1 to 1000, starting at 10, with a step of 10; one step up from 10
		// gives 20.
		maxResultsSpinner = new IntegerSpinnerBuilder()
				.setKey(Messages.translate("embeddings.max_results.label"))
				.setInitial(10)
				.setMin(1)
				.setMax(1000)
				.setStep(10)
				.setDescription(Messages.translate("embeddings.max_results.tooltip"))
				.build()
				.getSpinner();

		indexableOnlyCheckBox = createCheckBox("embeddings.indexable_only.tooltip");
		ignorePaginatedCheckBox = createCheckBox("embeddings.ignore_paginated.tooltip");

		// Formatting is applied to the spinner returned by the builder, after it is built.
		SpinnerFormatting.setupIntegerSpinner(maxResultsSpinner);

		progressDialog = null;
	}

	/**
	 * This is the only way to construct the pane.
	 */
	public static EmbeddingPanel create(
			CrawlSessionResults crawlSource,
			Supplier<EmbeddingPrompt> promptSupplier,
			Consumer<String> statusConsumer)
	{
		return new EmbeddingCentroidPane(crawlSource, promptSupplier, statusConsumer);
	}

	/**
	 * Each call builds new containers but reuses the same controls. A JavaFX node has only one
	 * parent, so the layout returned most recently takes those controls.
	 */
	@Override
	public final Node getNode() {
		// The key column keeps its labels at their preferred width, right-aligned and not growing.
		// The value column beside it is left-aligned.
		ColumnConstraints keyColumnConstraints = new ColumnConstraints();
		keyColumnConstraints.setHgrow(Priority.NEVER);
		keyColumnConstraints.setMinWidth(Region.USE_PREF_SIZE);
		keyColumnConstraints.setHalignment(HPos.RIGHT);

		GridPane selectionPane = ControlFactory.gridPane(keyColumnConstraints, ControlFactory.leftAlignedColumn());
		selectionPane.setPadding(new Insets(10, 10, 10, 10));

		selectionPane.addRow(
				0,
				new Label(Messages.translate("embedding_centroid.url") + ":"),
				urlFlow);

		selectionPane.addRow(
				1,
				new Label(Messages.translate("embedding_centroid.score") + ":"),
				scoreFlow);

		HBox buttonBar = new HBox(10);
		buttonBar.setAlignment(Pos.CENTER_LEFT);
		// Pressing this button tracks the event and then calls dispose(), which starts the search.
		Button searchButton = ControlFactory.iconButton(FontAwesome.Glyph.PLAY,
				Messages.translate("embedding_centroid.search_outliers.tooltip"), ev -> {
					paneTitle.track("Run search");
					dispose();
				});
		searchButton.getStyleClass().add("sf-button-confirm");
		buttonBar.getChildren().addAll(
				exportButton,
				statusLabel,
				Spacers.hgrowSpacer(Priority.ALWAYS),
				createSettingsButton(),
				searchButton);

		// Places the results table above the score chart in a vertically split view.
		SplitPane resultView = new SplitPane(resultsTable, summaryPane.getNode());
		resultView.setOrientation(Orientation.VERTICAL);

		VBox resultLayout = new VBox(10, buttonBar, resultView);
		VBox.setVgrow(resultView, Priority.ALWAYS);

		Node selectionAnchor = BorderWrapper.wrapWithTitle(Messages.translate("embedding_centroid.title"), selectionPane);
		Node resultsAnchor = BorderWrapper.wrapWithTitle(Messages.translate("embedding_centroid.outliers.title"), resultLayout);

		VBox mainLayout = new VBox(10,
				InfoBox.infoBox(AlertType.INFO, Messages.translate("embedding_centroid.info")),
				selectionAnchor,
				resultsAnchor);
		// Letting the results section grow makes it take all extra height below the info box and
		// the selection box.
		VBox.setVgrow(resultsAnchor, Priority.ALWAYS);

		mainLayout.setPadding(new Insets(10));
		return mainLayout;
	}

	/**
	 * Runs a new search. It resolves the AI provider for the current prompt, reads that provider's
	 * result store for the crawl's URL store, and returns early when the store is empty.
	 */
	@Override
	public final void dispose() {
		logger.info("Refreshing Centroid");

		// Prevent the user fruitlessly searching if there is no crawl.
		CrawlSession currentSession = crawlSource.getSession(DiffType.CRAWL);
		EmbeddingPrompt prompt = promptSupplier.get();
		AiProvider provider = EmbeddingSearch.findDefinition(prompt);
		EntryStore entryStore = provider.getResultStorage(currentSession.getUrlStore());
		if (entryStore.isEmpty()) {
			resultsTable.setPlaceholder(Placeholders.createTextBox(
					Messages.translate("embedding_centroid.placeholder.no_crawl"),
					TextAlignment.CENTER,
					"placeholder_text"));
			// The placeholder is set before the table is emptied, so the cleared table shows the
			// no-crawl message.
			this.clearResults();
			return;
		}

		// Export stays disabled and a spinner placeholder shows while the task runs; showResults
		// enables export again.
		exportButton.setDisable(true);
		resultsTable.setPlaceholder(Placeholders.createSpinner(
				Messages.translate("embedding_centroid.progress.placeholder")));
		this.clearResults();

		// The dialog is deferred until the table's stage is showing, because the dialog's owner
		// window is found from the table.
		StageShowingWaiter.runAfterStageIsShowing(this.resultsTable, this::showProgressDialog);

		// The executor receives a supplier that creates the task bound to this pane.
		taskRunner.execute(() -> new CentroidTask(this));
	}

	// Cog button that opens a pop-over with the search settings.
	private Button createSettingsButton() {
		Button settingsButton = ControlFactory.iconButton(FontAwesome.Glyph.COG,
				Messages.translate("embedding_centroid.settings.tooltip"), null);
		// A new pop-over is built on every click, but it reuses the pane's spinner and checkboxes,
		// so their values persist between openings.
		settingsButton.setOnAction(ev -> {
			// The class is written out in full because org.controlsfx's PopOver is imported for
			// its ArrowLocation enum.
			uk.co.mivotor.utils.ui.components.PopOver popOver = new uk.co.mivotor.utils.ui.components.PopOver();
			popOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);

			GridPane contentPane = ControlFactory.spacedGridPane(10);
			contentPane.setPadding(new Insets(10, 10, 10, 10));
			contentPane.getColumnConstraints().add(ControlFactory.rightAlignedColumn());
			contentPane.addRow(
					0,
					new Label(Messages.translate("embeddings.max_results.label")),
					maxResultsSpinner);
			contentPane.addRow(
					1,
					new Label(Messages.translate("embeddings.indexable_only.label")),
					indexableOnlyCheckBox);
			contentPane.addRow(
					2,
					new Label(Messages.translate("embeddings.ignore_paginated.label")),
					ignorePaginatedCheckBox);

			VBox content = new VBox(10);
			content.getChildren().addAll(
					InfoBox.infoBox(
							AlertType.INFO,
							Messages.translate("embedding_centroid.settings.info")),
					contentPane);

			popOver.setContentNode(content);

			popOver.show(settingsButton);
		});

		return settingsButton;
	}

	/**
	 * s is a message key used only for the tooltip. The box starts unchecked and has no text; its
	 * label sits in the settings grid.
	 */
	private static CheckBox createCheckBox(String s) {
		CheckBox checkbox = new CheckBox();
		checkbox.setSelected(false);
		checkbox.setTooltip(ControlFactory.tooltip(Messages.translate(s)));
		return checkbox;
	}

	/**
	 * Builds and shows a cancellable dialog only when none exists yet; cancelling it cancels the
	 * executor's task.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(
					FxThreads.findOwnerWindow(resultsTable),
					Messages.translate("embedding_centroid.progress.title"),
					ProgressDialogOption.CANCELLABLE);
			progressDialog.setCancellable(() -> {
				logger.info("Search Cancelled");
				taskRunner.cancel();
			});

			Progress message =
					new Progress(Messages.translate("embedding_centroid.progress.placeholder"));
			progressDialog.show(message);
		}
	}

	/**
	 * Each cell value is produced by applying resultTextFunction to the row and wrapping the
	 * result in a read-only property. The cell factory binds selection events to the shared
	 * selection model.
	 */
	private static TableColumn<SearchResult, String> createColumn(
			final String header,
			final int width,
			final Function<SearchResult, String> resultTextFunction,
			final TableViewSelectionModel<SearchResult> selectionModel)
	{
		final TableColumn<SearchResult, String> column = new TableColumn<>(header);
		column.setPrefWidth(width);
		column.setSortable(true);
		column.setCellValueFactory(
				cellDataFeatures -> new ReadOnlyStringWrapper(
						resultTextFunction.apply(cellDataFeatures.getValue())));
		column.setCellFactory(new CellFactoryBuilder<SearchResult, String>(
				() -> List.of(new SelectionEventBinder<>()),
				selectionModel)
				.build());
		return column;
	}

	/**
	 * Replaces the rows, refreshes the chart, enables export and shows the row count. When
	 * completed is true, the status gets a check icon and the warning style is removed, and an
	 * empty result swaps the progress spinner for the no-crawl placeholder. When it is false, the
	 * status gets the warning style, a triangle icon and a cancelled tooltip, and the partial rows
	 * can still be exported.
	 */
	final void showResults(
			List<SearchResult> results,
			boolean completed)
	{
		resultsTable.getItems().setAll(results);
		summaryPane.update();
		exportButton.setDisable(false);

		statusLabel.setText(
				Messages.translate("overview.embedding.search.results", results.size()));

		if (completed) {
			statusLabel.getStyleClass().remove(warningStyleClass);
			statusLabel.setGraphic(IconFonts.iconOf(Icon.CHECK_CIRCLE));
			statusLabel.setTooltip(ControlFactory.tooltip(
					Messages.translate("overview.embedding.search.completed")));

			if (results.isEmpty()) {
				resultsTable.setPlaceholder(Placeholders.createTextBox(
						Messages.translate("embedding_centroid.placeholder.no_crawl"),
						TextAlignment.CENTER,
						"placeholder_text"));
			}
		} else {
			statusLabel.getStyleClass().add(warningStyleClass);
			statusLabel.setGraphic(IconFonts.iconOf(Icon.EXCLAMATION_TRIANGLE));
			statusLabel.setTooltip(ControlFactory.tooltip(
					Messages.translate("overview.embedding.search.cancelled")));
		}
	}

	/**
	 * Resets the table, chart, export button and status label to the state they have before any
	 * search.
	 */
	private void clearResults() {
		resultsTable.getItems().setAll(Collections.emptyList());
		summaryPane.update();
		exportButton.setDisable(true);
		statusLabel.setText("");
		statusLabel.getStyleClass().remove(warningStyleClass);
		statusLabel.setGraphic(null);
		statusLabel.setTooltip(null);
	}
}
