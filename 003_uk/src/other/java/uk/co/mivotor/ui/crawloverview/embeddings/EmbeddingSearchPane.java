/*
 * Builds a search panel over crawl results: a query field, a results table with a score histogram
 * beneath it, an export button, and a settings pop-over for result count, two filters and a score
 * threshold. Pressing Enter or the refresh button sends the query text to runSearch. runSearch
 * clears the old results, shows a cancellable progress dialog and hands the pane and the query to
 * an EmbeddingSearchTask on a named worker. showResults, which the package can call, fills the
 * table, recomputes the histogram from the same item list and marks the status label as complete
 * or cut short. clearResults undoes all of this. The results store, prompt supplier, table and
 * settings controls are package-visible, so code in the same package can read them.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyStringWrapper;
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
import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.ExportLocationChooser;
import seo.spider.ui.VisibleColumnsChooser;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.embeddings.ResultContextMenu;
import uk.co.mivotor.seospider.embeddings.SearchResult;
import uk.co.mivotor.ui.crawloverview.charts.StatsBarChart;
import uk.co.mivotor.utils.config.section.controls.DoubleSpinnerBuilder;
import uk.co.mivotor.utils.config.section.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.config.section.controls.TitledBorders;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.controls.PopOverWrapper;
import uk.co.mivotor.utils.ui.controls.SearchBar;
import uk.co.mivotor.utils.ui.dialogs.buttons.ButtonTypes;
import uk.co.mivotor.utils.V.c.progress.ProgressDialog;
import uk.co.mivotor.utils.ui.dialogs.progress.ProgressDialogBuilder;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.V.table.CellEventDelegate;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.V.table.TableCellFactory;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.TableInteraction;
import uk.co.mivotor.utils.tabs.RunWhenShowing;
import uk.co.mivotor.utils.ui.util.WindowUtils;
import uk.co.mivotor.utils.ui.util.nodes.PlaceholderFactory;
import uk.co.mivotor.utils.ui.util.nodes.Spacers;
import uk.co.mivotor.utils.ui.util.nodes.SpinnerHelper;
import uk.co.mivotor.utils.utils.NamedWorker;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Instances are made only through create. getContent builds a new node tree on each call but
 * reuses the same table, query field and controls, and a JavaFX node can have only one parent, so
 * its result should be shown in one place at a time.
 */
public final class EmbeddingSearchPane implements RefreshablePane {

    private static final Logger log = LogManager.getLogger(EmbeddingSearchPane.class);
    /**
     * This style class is added to the status label when results are incomplete, and removed on a
     * completed search or on clear.
     */
    private static final String warningStyle = "warning";

    final ResultsManager spiderData;
    final Supplier<EmbeddingPrompt> promptSupplier;

    private final Consumer<String> searchConsumer;
    /**
     * One worker is shared by every search, and the progress dialog's cancel button cancels
     * whatever it is running.
     */
    private final NamedWorker taskRunner = new NamedWorker("EmbeddingSearchPane");
    private final Button exportButton;
    private final Label statusLabel;
    final TableView<SearchResult> resultsTable;
    private final StatsBarChart scoreHistogram;
    private final TextField queryField;
    final Spinner<Integer> maxResultsSpinner;
    final CheckBox indexableOnlyBox;
    final CheckBox ignorePaginatedBox;
    final Spinner<Double> thresholdSpinner;
    /**
     * This is built on the first call to showSearchProgress; while it is non-null, later calls do
     * not build another dialog.
     */
    ProgressDialog searchIndicator = null;

    private EmbeddingSearchPane(final ResultsManager spiderData,
                                final Supplier<EmbeddingPrompt> promptSupplier,
                                final Consumer<String> searchConsumer) {
        this.spiderData = spiderData;
        this.promptSupplier = promptSupplier;
        this.searchConsumer = searchConsumer;

        TableView<SearchResult> resultsTable = new TableView<>();
        resultsTable.getStyleClass().add("striped-table");
        resultsTable.getSelectionModel().setCellSelectionEnabled(true);
        resultsTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        ListTableSelectionModel<SearchResult> listTableSelectionModel = new ListTableSelectionModel<>(resultsTable);
        // The context menu works on the table's own selection model under the key "embeddings",
        // and its actions receive the same search consumer given to the pane.
        new ContextMenuBuilder<>(listTableSelectionModel, () -> "embeddings", new TableInteraction<>(resultsTable), new ResultContextMenu(searchConsumer)).attach();
        resultsTable.getColumns().add(createColumn(Messages.get("overview.embeddings.column.address"), 500, SearchResult::getUrl, listTableSelectionModel));
        // This looks up the crawl record for the row's URL and shows that record's description; a
        // URL with no record gives an empty cell rather than null.
        resultsTable.getColumns().add(createColumn(Messages.get("overview.embeddings.column.title"), 300, v -> {
            String h1 = "";
            String url = v.getUrl();
            final AbstractCacheableData crawlRecord = spiderData.getRecord(url, CrawlStorageType.CRAWL);
            if (crawlRecord != null) {
                h1 = crawlRecord.getDescription();
            }
            return h1;
        }, listTableSelectionModel));
        // The segments column is added only when the final-URL setting is enabled, which places it
        // between the title and score columns.
        if (spiderData.getConfig().getSettings().getFinalUrl().isEnabled()) {
            resultsTable.getColumns().add(SegmentsColumn.create(spiderData, listTableSelectionModel));
        }
        // Scores are shown and sorted as text, since createColumn only handles string values.
        resultsTable.getColumns().add(createColumn(Messages.get("overview.embeddings.column.score"), 150, v -> String.valueOf(v.getScore()), listTableSelectionModel));
        resultsTable.setPlaceholder(PlaceholderFactory.create(Messages.get("embedding_search.results.placeholder"), TextAlignment.CENTER, "placeholder_text"));
        this.resultsTable = resultsTable;

        exportButton = new ButtonBuilder()
                .withText(Messages.get("button.export"))
                .withTooltip(Messages.get("button.export.tooltip"))
                .withGlyph(FontAwesome.Glyph.UPLOAD)
                .withActionHandler(event -> {
                    // Export writes the table's visible columns, using the crawl session's config
                    // and the fixed name "cosine_similarity_search" for each of the three name
                    // arguments.
                    final ExportLocationChooser selector = new ExportLocationChooser(() -> WindowUtils.windowOf(resultsTable), spiderData);
                    VisibleColumnsChooser visibleColumnsChooser = new VisibleColumnsChooser(resultsTable);
                    selector.exportSearchResults(spiderData.getSession(CrawlStorageType.CRAWL).getConfig(), "cosine_similarity_search", "cosine_similarity_search", "cosine_similarity_search", visibleColumnsChooser);
                })
                .withDisabled(true)
                .build();

        // The status label starts blank; showResults fills in its count, icon and tooltip, and
        // clearResults resets all of them.
        Label statusLabel = new Label("");
        statusLabel.getStyleClass().add("embedding-search-label");
        this.statusLabel = statusLabel;

        // Score buckets are 0.1 wide, labelled by their lower and upper bound
        scoreHistogram = new StatsBarChart(
                Messages.get("overview.embeddings.column.score"),
                new SimilarityHistogramData(resultsTable.getItems()),
                v -> String.format("%.1f - %.1f", v * 0.1, (v + 1) * 0.1)
        );

        SearchBar searchBar = new SearchBar();
        queryField = searchBar.getTextField();
        queryField.setPromptText(Messages.get("embedding_search.placeholder"));
        // Only Enter starts a search; other key presses are ignored by handleKeyPressed.
        queryField.setOnKeyPressed(event -> EmbeddingSearchPane.this.handleKeyPressed(event));
        // Deleting all the query text empties the results at once, without running a search.
        queryField.textProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.isEmpty()) {
                EmbeddingSearchPane.this.clearResults();
            }
        });

        // Maximum results ranges from 1 to 1000 and starts at 10, stepping by 10, so stepping up
        // from 10 gives 20.
        maxResultsSpinner = new IntegerSpinnerBuilder()
                .setId(Messages.get("embeddings.max_results.label"))
                .setMin(1)
                .setValue(10)
                .setMax(1000)
                .setStep(10)
                .setTooltip(Messages.get("embeddings.max_results.tooltip"))
                .build()
                .build();
        SpinnerHelper.configure(maxResultsSpinner);
        // Both filter boxes start unselected, and each takes its tooltip from a message key.
        indexableOnlyBox = createCheckBox("embeddings.indexable_only.tooltip");
        ignorePaginatedBox = createCheckBox("embeddings.ignore_paginated.tooltip");
        // The similarity threshold ranges from 0.0 to 1.0 in steps of 0.1 and starts at 0.0.
        thresholdSpinner = new DoubleSpinnerBuilder()
                .setId(Messages.get("embedding_search.settings.threshold"))
                .setMin(0.0)
                .setValue(0.0)
                .setMax(1.0)
                .setStep(0.1)
                .setTooltip(Messages.get("embedding_search.settings.threshold.tooltip"))
                .build()
                .build();
        SpinnerHelper.configureDouble(thresholdSpinner);
    }

    /**
     * The concrete type is hidden behind RefreshablePane, so callers get only getContent and
     * refresh.
     */
    public static RefreshablePane create(final ResultsManager spiderData,
                                         final Supplier<EmbeddingPrompt> promptSupplier,
                                         final Consumer<String> searchConsumer) {
        return new EmbeddingSearchPane(spiderData, promptSupplier, searchConsumer);
    }

    /**
     * The layout has an info box, then the titled query pane, then the titled results pane; the
     * results pane takes all spare height, split between the table above and the histogram below.
     */
    @Override
    public final Node getContent() {
        HBox topBox = new HBox(10.0);
        topBox.setAlignment(Pos.CENTER_LEFT);
        final Button settingsButton = Controls.glyphButton(FontAwesome.Glyph.COG, Messages.get("embedding_search.settings.tooltip"), null);
        // A new pop-over is built on each click, but it holds the same spinner and check-box
        // instances, so settings keep their values between openings.
        settingsButton.setOnAction(event -> {
            final PopOverWrapper configPopOver = new PopOverWrapper();
            configPopOver.setArrowLocation(ArrowLocation.TOP_RIGHT);
            final GridPane layout = Controls.gridWithSpacing(10.0);
            layout.setPadding(new Insets(10.0, 10.0, 10.0, 10.0));
            layout.getColumnConstraints().add(Controls.rightAlignedColumn());
            layout.addRow(0, new Label(Messages.get("embeddings.max_results.label")), this.maxResultsSpinner);
            layout.addRow(1, new Label(Messages.get("embeddings.indexable_only.label")), this.indexableOnlyBox);
            layout.addRow(2, new Label(Messages.get("embeddings.ignore_paginated.label")), this.ignorePaginatedBox);
            layout.addRow(3, new Label(Messages.get("embedding_search.settings.threshold")), this.thresholdSpinner);
            configPopOver.setContent(new VBox(
                    10.0,
                    InfoBox.createInfoBox(AlertLevel.INFO, Messages.get("embedding_search.settings.info")),
                    layout
            ));
            configPopOver.showAt(settingsButton);
        });
        // The spacer pushes the settings and refresh buttons to the right edge, leaving export and
        // status on the left.
        topBox.getChildren().addAll(
                exportButton,
                statusLabel,
                Spacers.spacer(Priority.ALWAYS),
                settingsButton,
                Controls.glyphButton(FontAwesome.Glyph.REFRESH, Messages.get("embedding_search.refresh.tooltip"), event -> this.refresh())
        );

        SplitPane resultsSplitPane = new SplitPane(resultsTable, scoreHistogram.asNode());
        resultsSplitPane.setOrientation(Orientation.VERTICAL);

        final VBox resultsBox = new VBox(10.0, topBox, resultsSplitPane);
        VBox.setVgrow(resultsSplitPane, Priority.ALWAYS);

        final Node queryPane = TitledBorders.titledBorder(Messages.get("embedding_search.query.title"), new HBox(queryField));
        final Node resultsPane = TitledBorders.titledBorder(Messages.get("embedding_search.results.title"), resultsBox);

        final VBox contentBox = new VBox(10.0, InfoBox.createInfoBox(AlertLevel.INFO, Messages.get("embedding_search.info")), queryPane, resultsPane);
        VBox.setVgrow(resultsPane, Priority.ALWAYS);
        contentBox.setPadding(new Insets(10));
        return contentBox;
    }

    /**
     * This reruns whatever is in the query field; an empty field only clears the results.
     */
    @Override
    public final void refresh() {
        Logger2.info("Refreshing Embedding Search");
        final String query = this.queryField.getText();
        this.runSearch(query);
    }

    private static CheckBox createCheckBox(final String tooltip) {
        final CheckBox box = new CheckBox();
        box.setSelected(false);
        box.setTooltip(Controls.createTooltip(Messages.get(tooltip), 400.0));
        return box;
    }

    /**
     * The Enter key reads the field's current text, so it searches exactly what is typed,
     * including an empty string, which runSearch treats as a clear.
     */
    private void handleKeyPressed(final KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            final String query = this.queryField.getText();
            Logger2.info("started search for " + query);
            this.runSearch(query);
        }
    }

    /**
     * The cancel button only asks the worker to cancel; it does not itself clear results or change
     * the status label.
     */
    private void showSearchProgress() {
        if (searchIndicator == null) {
            searchIndicator = new ProgressDialogBuilder(WindowUtils.windowOf(resultsTable))
                    .title(Messages.get("embedding_search.results.searching.title"))
                    .withButton(ButtonTypes.CANCEL, () -> {
                        log.info("Search Cancelled");
                        taskRunner.cancel();
                    }).build();
            searchIndicator.show(new Progress(Messages.get("embedding_search.results.searching")));
        }
    }

    /**
     * The order of steps matters: showSearching sets the "searching" placeholder before
     * clearResults empties the table, so the empty table shows that text. The progress dialog
     * waits until the table is showing, because its owner window is taken from the table. The task
     * is made in a supplier for the worker, which receives this pane and the query.
     */
    private void runSearch(final String query) {
        if(query.isEmpty()) {
            this.clearResults();
            return;
        }
        showSearching();
        clearResults();
        RunWhenShowing.runWhenShown(resultsTable, this::showSearchProgress);
        taskRunner.run(() -> new EmbeddingSearchTask(this, query));
    }

    /**
     * Export stays disabled until showResults re-enables it, so a half-finished search cannot be
     * exported.
     */
    private void showSearching() {
        exportButton.setDisable(true);
        resultsTable.setPlaceholder(PlaceholderFactory.createText(Messages.get("embedding_search.results.searching")));
    }

    /**
     * Every column uses the same cell factory and shared selection model, so cell selection and
     * the context menu act alike across all columns.
     */
    private static TableColumn<SearchResult, String> createColumn(final String title,
                                                                  final int width,
                                                                  final Function<SearchResult, String> valueExtractor,
                                                                  final ListTableSelectionModel<SearchResult> selectionModel) {
        TableColumn<SearchResult, String> column = new TableColumn<>(title);
        column.setPrefWidth(width);
        column.setSortable(true);
        // The extractor runs each time a cell value is requested, so the title column's record
        // lookup repeats as rows are redrawn.
        column.setCellValueFactory(value -> new ReadOnlyStringWrapper(valueExtractor.apply(value.getValue())));
        column.setCellFactory(new TableCellFactory<SearchResult, String>(
                Collections.singletonList(new CellEventDelegate<SearchResult, String>()),
                selectionModel)
                .build()
        );
        return column;
    }

    /**
     * When searchComplete is false, the results are still shown and exportable, but the label gets
     * the warning style, a triangle icon and the cancelled tooltip.
     */
    final void showResults(final List<SearchResult> results, final boolean searchComplete) {
        resultsTable.getItems().setAll(results);
        // The histogram was built over this same item list, so updateValues must come after
        // setAll; for example, the bucket at index 3 is labelled "0.3 - 0.4".
        scoreHistogram.updateValues();
        exportButton.setDisable(false);
        statusLabel.setText(Messages.format("overview.embedding.search.results", results.size()));
        if (searchComplete) {
            statusLabel.getStyleClass().remove(warningStyle);
            statusLabel.setGraphic(GlyphFonts.glyph(Icon.CHECK_CIRCLE));
            statusLabel.setTooltip(Controls.createTooltip(Messages.format("overview.embedding.search.completed"), 400.0));
        } else {
            statusLabel.getStyleClass().add(warningStyle);
            statusLabel.setGraphic(GlyphFonts.glyph(Icon.EXCLAMATION_TRIANGLE));
            statusLabel.setTooltip(Controls.createTooltip(Messages.get("overview.embedding.search.cancelled"), 400.0));
        }
    }

    /**
     * Setting an empty list rather than replacing the item list keeps the histogram tied to the
     * same list instance.
     */
    private void clearResults() {
        resultsTable.getItems().setAll(Collections.emptyList());
        scoreHistogram.updateValues();
        exportButton.setDisable(true);
        statusLabel.setText("");
        statusLabel.getStyleClass().remove(warningStyle);
        statusLabel.setGraphic(null);
        statusLabel.setTooltip(null);
    }
}
