/*
 * Provides the duplicate-content details tab, which switches through a dropdown between a
 * near-duplicate table and a semantic-similarity table, each wrapped with a toolbar, a
 * side-by-side diff preview and crawl-comparison controls. Switching modes rebuilds the wrapped
 * view and reloads rows. updateContents is the reload path: it clears both tables and previews,
 * shows an in-progress message while a crawl is active, and otherwise fills the selected mode's
 * table from the current data items. Duplicate rows are added directly, while similarity rows are
 * handed to a background task on a cancellable executor.
 */
package uk.co.mivotor.seospider.ui.duplicates;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn.SortType;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.TextAlignment;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ChartItemSource;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus;
import seo.spider.ui.DiffSide;
import seo.spider.ui.DiffTabPane;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SerpExportState;
import seo.spider.ui.TabSpec;

import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.details.DuplicateContentDetails;
import uk.co.mivotor.seospider.details.SemanticSimilarityDetails;
import uk.co.mivotor.seospider.details.TwoUrlDetails;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.similarity.SimilarUrls;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.similarity.StoredValues;
import uk.co.mivotor.seospider.ui.table.CrawlDiffTable;
import uk.co.mivotor.seospider.ui.table.PreviewSplitView;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.theme.ThemeListener;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.StateCounter;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public final class DuplicateContentTab extends DiffTabPane {

    /**
     * Public static counter shared across all instances of this tab; the similarity loader bumps it.
     */
    public static final StateCounter SHARED_KEY = new StateCounter();
    /**
     * Used both as the tab title key and as the key given to each DetailsTable.
     */
    private static String TAB_TITLE_KEY = "details.tab.duplicate.content";
    private static final String NONE_SELECTED_MESSAGE = Messages.translate("details.placeholder.noneselected");

    /**
     * Runs similarity loads; loadSimilarityRows cancels the previous task before submitting a new
     * one.
     */
    private final CancellableExecutor taskRunner = new CancellableExecutor("DuplicateContentDetailsPanel");

    /**
     * Its selection decides which table is shown, loaded, described by getSelectedTab and
     * exported.
     */
    private final DropDown<DuplicateMode> modeSelector;

    private final BorderPane contentPane;
    private final DetailsTable<DuplicateContentDetails> duplicateTable;
    private final ObservableList<DuplicateContentDetails> duplicateRows;
    /**
     * Preview pane in duplicate mode, showing a ContentDiff of the selected row's two URLs.
     */
    private final DuplicateContentPane<DuplicateContentDetails> duplicatePane;

    /**
     * Package-private, unlike the duplicate table; SemanticSimilarityLoadTask is given this tab to
     * work with.
     */
    final DetailsTable<SemanticSimilarityDetails> similarityTable;
    final ObservableList<SemanticSimilarityDetails> similarityRows;
    /**
     * Preview pane in semantic mode, diffing with SemanticSimilarityHtml.
     */
    private final DuplicateContentPane<SemanticSimilarityDetails> similarityPane;

    public DuplicateContentTab(
        CrawlSessionResults results,
        ResultsState state,
        Consumer<ThemeListener> themeSubscriber
    ) {
        super(TAB_TITLE_KEY, results, state);

        modeSelector = new DropDown<>(
            List.of(DuplicateMode.values()),
            DuplicateMode::getLabel,
            DuplicateMode::getTooltip
        );
        modeSelector.setId("duplicate_content_dropdown_id");
        // DUPLICATE matches the duplicate view installed as the initial centre at the end of the
        // constructor.
        modeSelector.setSelectedItem(DuplicateMode.DUPLICATE);

        contentPane = new BorderPane();

        duplicateTable = new DetailsTable<>(new DuplicateContentContextMenu(), TAB_TITLE_KEY);
        // Shown until updateContents replaces it with an in-progress or no-results message.
        duplicateTable.showMessage(NONE_SELECTED_MESSAGE, TextAlignment.CENTER);
        // The similarity column sorts descending and formats its value with a percent sign, e.g.
        // 87 shows as 87%.
        duplicateTable.setColumns(List.of(
            DetailsColumn.newColumn(Messages.translate("table.column.address"), 400, DuplicateContentDetails::getEscapedUrl1)
                .build(),
            DetailsColumn.newColumn(Messages.translate("table.column.duplicates.near_dupe_address"), 400, DuplicateContentDetails::getEscapedUrl2)
                .wrapText()
                .build(),
            DetailsColumn.newColumn(Messages.translate("table.column.duplicates.similarity"), 150, DuplicateContentDetails::getSimilarity)
                .formatter(similarity -> similarity + "%")
                .numeric()
                .sortType(SortType.DESCENDING)
                .build(),
            DetailsColumn.newColumn(Messages.translate("table.column.indexability"), 135, DuplicateContentDetails::getIndexability)
                .build(),
            DetailsColumn.newColumn(IndexabilityStatusColumn.columnKey, 200, DuplicateContentDetails::getIndexabilityStatus)
                .build()
        ));
        duplicateRows = duplicateTable.getItems();

        // The supplier reads source.getDiffSide() when called, so the diff uses the side current
        // at that moment rather than at construction.
        duplicatePane = new DuplicateContentPane<>(results, () -> source.getDiffSide(), true, false);
        // Registering the pane lets theme changes rebuild an open diff.
        themeSubscriber.accept(duplicatePane);

        similarityTable = new DetailsTable<>(new SemanticSimilarityContextMenu(), TAB_TITLE_KEY);
        similarityTable.showMessage(NONE_SELECTED_MESSAGE, TextAlignment.CENTER);
        // Scores show with six decimals, e.g. 0.9234567 shows as 0.923457.
        similarityTable.setColumns(List.of(
            DetailsColumn.newColumn(Messages.translate("table.column.address"), 400, SemanticSimilarityDetails::getEscapedUrl1)
                .build(),
            DetailsColumn.newColumn(Messages.translate("table.column.cosine.similarity.closest_address"), 400, SemanticSimilarityDetails::getEscapedUrl2)
                .wrapText()
                .build(),
            DetailsColumn.newColumn(Messages.translate("table.column.cosine.similarity.score"), 150, SemanticSimilarityDetails::getScore)
                .numeric()
                .sortType(SortType.DESCENDING)
                .formatter(score -> String.format("%.6f", score))
                .build(),
            DetailsColumn.newColumn(Messages.translate("table.column.indexability"), 135, SemanticSimilarityDetails::getIndexability)
                .build(),
            DetailsColumn.newColumn(IndexabilityStatusColumn.columnKey, 200, SemanticSimilarityDetails::getIndexabilityStatus)
                .build()
        ));
        similarityRows = similarityTable.getItems();

        similarityPane = new DuplicateContentPane<>(results, () -> source.getDiffSide(), false, true);
        themeSubscriber.accept(similarityPane);

        // Each switch rebuilds the whole decorated view for the chosen table, placing the dropdown
        // node into the new toolbar, then reloads rows for that mode.
        modeSelector.setOnAction(mode -> {
            if (mode == DuplicateMode.DUPLICATE) {
                contentPane.setCenter(buildDuplicateView());
            } else {
                contentPane.setCenter(similarityTable.getTableState()
                        .decorate(LinkFilterCell::new)
                        .decorate(parent -> ToolbarTableView.builder(parent)
                                .addNode(modeSelector.getNode())
                                .setOnChange(this::exportCurrentView)
                                .setSearchConfig(similarityTable)
                                .build()
                        )
                        .decorate(parent -> new PreviewSplitView<>(parent, similarityPane))
                        .decorate(parent -> new CrawlDiffTable<>(parent, createCompareSelector(), this.context))
                        .getNode()
                );
            }

            updateContents();
        });

        contentPane.setCenter(buildDuplicateView());
    }

    @Override
    public Node getView() {
        return contentPane;
    }

    @Override
    public Optional<TabSpec> getSelectedTab() {
        // The info panel comes from the table of the selected mode; the tab spec reads the diff
        // side lazily.
        ChartItemSource source = modeSelector.getSelectedItem() == DuplicateMode.DUPLICATE
            ? duplicateTable.createInfoPanel()
            : similarityTable.createInfoPanel();
        return Optional.of(TabSpec.ofPrimary(source, () -> this.source.getDiffSide(), new SimpleBooleanProperty(true)));
    }

    @Override
    public boolean isVisibleFor(CrawlEvent event) {
        return event.isShouldShowDuplicateContentDetailsTab();
    }

    @Override
    public boolean isEmpty() {
        // Reports data when hash values, near duplicates or embeddings are enabled in the crawl's
        // config, independent of the rows in the tables.
        return getConfigState().getCrawlConfig().getExtractHashValue()
            || getConfigState().getDuplicateConfig().isNearDuplicateChecking()
            || getConfigState().getEmbeddingsConfig().getEnabled();
    }

    @Override
    protected void applyFilter(Action action) {
        // No filtering of its own: the action runs straight away.
        action.call();
    }

    @Override
    public void applyConfig(CrawlEvent event) {
        // Refreshes both tables' display without reloading rows.
        duplicateTable.refresh();
        similarityTable.refresh();
    }

    @Override
    protected void clearView() {
        // Resets both modes: rows, table placeholders and previews, whose clear2 disposes any open
        // diff views.
        duplicateRows.clear();
        similarityRows.clear();

        duplicateTable.showMessage(NONE_SELECTED_MESSAGE, TextAlignment.CENTER);
        similarityTable.showMessage(NONE_SELECTED_MESSAGE, TextAlignment.CENTER);

        duplicatePane.clear2();
        similarityPane.clear2();
    }

    @Override
    protected void applyDiffMode(DiffSide mode) {
        // A change of diff side reloads rows the same way as a view update.
        updateContents();
    }

    @Override
    protected void updateView() {
        // A view update reloads everything through updateContents.
        updateContents();
    }

    private Node buildDuplicateView() {
        return duplicateTable.getTableState()
            .decorate(LinkFilterCell::new)
            .decorate(parent -> ToolbarTableView.builder(parent)
                .addNode(modeSelector.getNode())
                .setOnChange(this::exportCurrentView)
                .setSearchConfig(duplicateTable)
                .build()
            )
            .decorate(parent -> new PreviewSplitView<>(parent, duplicatePane))
            .decorate(parent -> new CrawlDiffTable<>(parent, createCompareSelector(), context))
            .getNode();
    }

    private void updateContents() {
        // Every reload starts from empty tables and previews, so rows from the previous selection
        // or mode never mix in.
        clearView();

        // While a crawl is active nothing is loaded; both tables just show the in-progress
        // message.
        if (context.getStatus() == CrawlStatus.ACTIVE) {
            duplicateTable.showMessage(Messages.translate("details.content.placeholder.crawlinprogress"), TextAlignment.CENTER);
            similarityTable.showMessage(Messages.translate("details.content.placeholder.crawlinprogress"), TextAlignment.CENTER);

            return;
        }

        // Set before loadRows so each table has its no-results message in place.
        duplicateTable.showMessage(Messages.translate("details.content.placeholder.noduplicatesfound"), TextAlignment.CENTER);
        similarityTable.showMessage(Messages.translate("details.content.semantic_similarity.placeholder.not_found"), TextAlignment.CENTER);

        // Only the table of the selected mode receives rows.
        loadRows(getDataItems());
    }

    private void exportCurrentView() {
        // Exports the visible mode's table; duplicate mode uses the tab's localized name,
        // similarity mode a translated fixed filename, and that name fills all three name
        // arguments.
        ChartItemSource source = modeSelector.getSelectedItem() == DuplicateMode.DUPLICATE
            ? duplicateTable.createInfoPanel()
            : similarityTable.createInfoPanel();
        String name = modeSelector.getSelectedItem() == DuplicateMode.DUPLICATE
            ? getLocalizedName()
            : Messages.translate("details.content.semantic_similarity.export.filename");
        // The owner window is looked up from contentPane when the export needs it.
        new SerpExportState(() -> FxThreads.findOwnerWindow(contentPane), results).exportNamedView(this.source.getDiffSide(), name, name, name, source);
    }

    private void loadRows(List<AbstractLink> selectedItems) {
        // For each selected link, duplicate mode adds the rows SimilarityUtils finds in the
        // crawl's content-duplicates filter result, then the instances stored for that link in
        // StoredValues.
        if (modeSelector.getSelectedItem() == DuplicateMode.DUPLICATE) {
            selectedItems.forEach(addRow -> {
                UrlListView duplicates = results.getFilterResult(1, source, ContentTab.contentDuplicates);
                duplicateRows.addAll(SimilarityUtils.findSimilarUrls(addRow, duplicates));

                SimilarUrls similar = StoredValues.getSimilarUrls(addRow);
                duplicateRows.addAll(similar.getInstances());
            });
        } else {
            loadSimilarityRows(selectedItems);
        }
    }

    // Semantic similarity rows are loaded in the background.
    private void loadSimilarityRows(List<AbstractLink> selectedItems) {
        similarityTable.showSpinner(UiStrings.translate("general.loading"));

        // The previous task is cancelled before one for the current selection is submitted.
        taskRunner.cancel();
        taskRunner.execute(() -> new SemanticSimilarityLoadTask(this, selectedItems));
    }

}
