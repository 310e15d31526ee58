/*
 * Provides the duplicate content details tab, where a dropdown switches between a duplicates table
 * and a semantic similarity table, each paired with its own DiffPane preview of the selected pair.
 * A mode change builds a fresh centre view from the chosen table wrapped in a footer, a toolbar
 * holding the dropdown and export action, the preview split and a mode toolbar, then reloads rows.
 * refreshPlaceholders is the common path for mode changes and rebuilds: it clears both tables and
 * both previews, then shows an in-progress message while the crawl is active or fills the current
 * mode's table from the visible rows. Duplicate rows are computed on the calling thread, while
 * similarity rows come from a loader run on a worker that is cancelled before each new load.
 */
package uk.co.mivotor.seospider.ui.details;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableColumn.SortType;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.TextAlignment;

import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.CrawlContext;
import seo.spider.ui.CrawlDiffTab;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.CrawlState;
import seo.spider.ui.ColumnSettingsAccess;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.CrawlDiffDetail;
import seo.spider.ui.ViewOption;
import seo.spider.ui.ExportLocationChooser;

import uk.co.mivotor.seospider.similarity2.DuplicateContentDetails;
import uk.co.mivotor.seospider.similarity2.SemanticSimilarityDetails;
import uk.co.mivotor.seospider.similarity2.TwoUrlDetails;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.similarity.SimilarUrls;
import uk.co.mivotor.seospider.similarity.SimilarUrlsStorage;
import uk.co.mivotor.seospider.similarity.SimilarityUtils;
import uk.co.mivotor.seospider.ui.table2.DataColumn;
import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.seospider.ui.table.ModeToolbarView;
import uk.co.mivotor.seospider.ui.table.PreviewSplitView;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table.TableFooter;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.i18n.CommonMessages;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.fx.WindowUtils;
import uk.co.mivotor.utils.ui.theme.ThemeAware;
import uk.co.mivotor.utils.utils.NamedWorker;
import uk.co.mivotor.utils.utils.Counter;

public final class DuplicateContentTab extends CrawlDiffTab {

  public static final Counter LOG = new Counter();
  private static String tabTitleKey = "details.tab.duplicate.content";
  /**
   * Resolved once, when the class is initialized, not on each placeholder call.
   */
  private static final String noneSelectedText = Messages.get("details.placeholder.noneselected");

  /**
   * Its selected value decides which table export, getSelectedElement and row population work on.
   */
  private final DropdownSelector<DuplicateMode> modeSelector;

  private final FilterableTable<DuplicateContentDetails> duplicatesTable;
  private final ObservableList<DuplicateContentDetails> duplicateItems;
  private final DiffPane<DuplicateContentDetails> duplicateDiffPane;

  final FilterableTable<SemanticSimilarityDetails> similarityTable;
  final ObservableList<SemanticSimilarityDetails> similarityItems;
  private final DiffPane<SemanticSimilarityDetails> similarityDiffPane;

  private final BorderPane contentPane;

  public DuplicateContentTab(ResultsManager crawl, TabStateHolder tabState,
      Consumer<ThemeAware> linkHandler) {
    super("details.tab.duplicate.content", crawl, tabState);

    DropdownSelector<DuplicateMode> selector = new DropdownSelector<>(
        List.of(DuplicateMode.values()),
        DuplicateMode::getLabel,
        DuplicateMode::getTooltip
    );
    selector.setId("duplicate_content_dropdown_id");
    // DUPLICATE is the item set here, matching the duplicates view the constructor shows at its
    // end.
    selector.enableItem(DuplicateMode.DUPLICATE);
    modeSelector = selector;

    contentPane = new BorderPane();

    //populate the duplicates table
    duplicatesTable = new FilterableTable<>(new DuplicateMenuItems(), "details.tab.duplicate.content");
    duplicatesTable.showPlaceholder(noneSelectedText, TextAlignment.CENTER);
    // Similarity values are shown with a percent sign, 92 as "92%", and sort descending.
    duplicatesTable.setColumns(List.of(
        DataColumn.builder(Messages.get("table.column.address"), 400, TwoUrlDetails::getUrl1Encoded)
            .build(),
        DataColumn.builder(Messages.get("table.column.duplicates.near_dupe_address"), 400, TwoUrlDetails::getUrl2Encoded)
            .wrapText()
            .build(),
        DataColumn.builder(Messages.get("table.column.duplicates.similarity"),
            150, DuplicateContentDetails::getSimilarity)
            .formatter(i -> i + "%")
            .numeric()
            .sortType(SortType.DESCENDING)
            .build(),
        DataColumn.builder(Messages.get("table.column.indexability"), 135, TwoUrlDetails::getIndexability)
            .build(),
        DataColumn.builder(IndexabilityStatusColumn.titleKey, 200, TwoUrlDetails::getIndexabilityStatus)
            .build()
    ));

    duplicateItems = duplicatesTable.getItems2();

    // Full text on and semantic flag off, so this pane renders ContentDiff output; the supplier
    // reads the storage type from config each time it is called.
    duplicateDiffPane = new DiffPane<>(crawl, () -> config.getStorageType(), true, false);
    linkHandler.accept(duplicateDiffPane);

    similarityTable = new FilterableTable<>(new DuplicateContextMenuFactory(), "details.tab.duplicate.content");
    similarityTable.showPlaceholder(noneSelectedText, TextAlignment.CENTER);
    // Scores show six decimals, 0.9523 as "0.952300", and sort descending.
    similarityTable.setColumns(List.of(
        DataColumn.builder(Messages.get("table.column.address"), 400, TwoUrlDetails::getUrl1Encoded)
            .build(),
        DataColumn.builder(Messages.get("table.column.cosine.similarity.closest_address"), 400, TwoUrlDetails::getUrl2Encoded)
            .wrapText()
            .build(),
        DataColumn.builder(Messages.get("table.column.cosine.similarity.score"),
            150, SemanticSimilarityDetails::getScore)
            .numeric()
            .sortType(SortType.DESCENDING)
            .formatter(score -> String.format("%.6f", score))
            .build(),
        DataColumn.builder(Messages.get("table.column.indexability"), 135, TwoUrlDetails::getIndexability)
            .build(),
        DataColumn.builder(IndexabilityStatusColumn.titleKey, 200, TwoUrlDetails::getIndexabilityStatus)
            .build()
    ));

    similarityItems = similarityTable.getItems2();

    // Full text off and semantic flag on, so this pane renders SemanticSimilarityHtml output and
    // uses the semantic none-selected text.
    similarityDiffPane = new DiffPane<>(crawl, () -> config.getStorageType(), false, true);
    linkHandler.accept(similarityDiffPane);

    // Each switch builds a new view tree for the chosen table, then refreshPlaceholders reloads
    // rows for the new mode.
    modeSelector.setOnSelectionChanged(mode -> {
      if (mode == DuplicateMode.DUPLICATE) {
        contentPane.setCenter(buildDuplicatesView());
      } else {
        // Same wrapping chain as buildDuplicatesView, applied to the similarity table and its
        // preview pane.
        contentPane.setCenter(similarityTable.getTableHelper()
            .transform(TableFooter::new)
            .transform(table -> ToolbarTableView.builder(table)
                .toolbar(modeSelector.getNode())
                .onFilter(this::exportCurrentView)
                .table(similarityTable)
                .build())
            .transform(table -> new PreviewSplitView<>(table, similarityDiffPane))
            .transform(table -> new ModeToolbarView<>(table, createFilterModel(), this.tabState))
            .getNode());
      }
      refreshPlaceholders();
    });

    // The tab starts in the duplicates view.
    contentPane.setCenter(buildDuplicatesView());
  }

  @Override
  public Node getNode() {
    return contentPane;
  }

  @Override
  public Optional<ViewOption> getSelectedElement() {
    // Points at the table of the current mode, so column settings apply to what is on screen.
    ColumnSettingsAccess view = modeSelector.getSelectedValue() == DuplicateMode.DUPLICATE ?
        duplicatesTable.getView() :
        similarityTable.getView();
    return Optional.of(ViewOption.forCurrent(view, () -> config.getStorageType(), new SimpleBooleanProperty(true)));
  }

  @Override
  public boolean isApplicableTo(UiModeConfig mode) {
    return mode.isDuplicateContentShown();
  }

  @Override
  public boolean isSelectable() {
    return this.getPersistableState().getLinkRecord().getEmbeds() ||
        this.getPersistableState().getSize().isEmpty() ||
        this.getPersistableState().getHeadingList().isEmpty();
  }

  @Override
  protected void applyFilterRows(VoidCallback onCompletion) {
    // No filtering step of its own; the completion callback runs at once.
    onCompletion.call();
  }

  @Override
  public void setFilter(UiModeConfig newMode) {
    // Only clears the search text of both tables, whichever mode is shown; rows are not reloaded
    // here.
    duplicatesTable.clearSearch();
    similarityTable.clearSearch();
  }

  @Override
  protected void clearRows() {
    // Empties both tables regardless of mode and resets both previews, so neither preview keeps
    // showing a pair whose row is gone.
    duplicateItems.clear();
    similarityItems.clear();
    duplicatesTable.showPlaceholder(noneSelectedText, TextAlignment.CENTER);
    similarityTable.showPlaceholder(noneSelectedText, TextAlignment.CENTER);
    duplicateDiffPane.refresh();
    similarityDiffPane.refresh();
  }

  @Override
  protected void applyMode(CrawlDiffDetail diffDetail) {
    // Mode changes and rebuilds share one path, which clears and then reloads the rows.
    refreshPlaceholders();
  }

  @Override
  protected void rebuildRows() {
    refreshPlaceholders();
  }

  private Node buildDuplicatesView() {
    return duplicatesTable.getTableHelper()
        .transform(TableFooter::new)
        .transform(table -> ToolbarTableView.builder(table)
            .toolbar(modeSelector.getNode())
            .onFilter(this::exportCurrentView)
            .table(duplicatesTable)
            .build())
        .transform(table -> new PreviewSplitView<>(table, duplicateDiffPane))
        .transform(table -> new ModeToolbarView<>(table, createFilterModel(), tabState))
        .getNode();
  }

  private void refreshPlaceholders() {
    // Clearing first keeps repeated calls from stacking rows; the placeholders set next replace
    // the none-selected text clearRows just showed.
    clearRows();

    // While the crawl is active nothing is loaded; otherwise the not-found texts are set and only
    // the current mode's table is filled.
    if (tabState.getState() == CrawlState.ACTIVE) {
      duplicatesTable.showPlaceholder(Messages.get("details.content.placeholder.crawlinprogress"), TextAlignment.CENTER);
      similarityTable.showPlaceholder(Messages.get("details.content.placeholder.crawlinprogress"), TextAlignment.CENTER);
    } else {
      duplicatesTable.showPlaceholder(Messages.get("details.content.placeholder.noduplicatesfound"), TextAlignment.CENTER);
      similarityTable.showPlaceholder(Messages.get("details.content.semantic_similarity.placeholder.not_found"), TextAlignment.CENTER);
      populateItems(getVisibleRows());
    }
  }

  private void exportCurrentView() {
    ColumnSettingsAccess view = modeSelector.getSelectedValue() == DuplicateMode.DUPLICATE ?
        duplicatesTable.getView() :
        similarityTable.getView();
    // Duplicate exports are named after the tab title and similarity exports use their own
    // message; the same text is passed for all three name arguments.
    String exportModeText = modeSelector.getSelectedValue() == DuplicateMode.DUPLICATE ?
        getTitle() :
        Messages.get("details.content.semantic_similarity.export.filename");

    // The window is looked up through a supplier, at the moment the chooser asks for it.
    ExportLocationChooser chooseDestination = new ExportLocationChooser(() -> WindowUtils.windowOf(contentPane), crawl);
    chooseDestination.exportView(config.getStorageType(), exportModeText, exportModeText, exportModeText, view);
  }

  private void populateItems(List<AbstractCacheableData> selected) {
    // For each item, matches found against the duplicate-scope URL list and instances loaded from
    // storage are both appended to the duplicate rows.
    if (modeSelector.getSelectedValue() == DuplicateMode.DUPLICATE) {
      selected.forEach(item -> {
        ScopedUrlList urls = crawl.getScopedUrls(1, config, CrawlContext.DUPLICATE_SCOPE);
        this.duplicateItems.addAll(SimilarityUtils.findSimilar(item, urls));
        SimilarUrls stored = SimilarUrlsStorage.load(item);
        duplicateItems.addAll(stored.getInstances());
      });
    } else {
      loadInBackground(selected);
    }
  }

  private void loadInBackground(List<AbstractCacheableData> selected) {
    // The earlier job on the worker is cancelled before a loader for this selection is queued; the
    // loader is handed this tab.
    similarityTable.showSpinner(CommonMessages.get("general.loading"));

    logger.cancel();
    logger.execute(() -> new SemanticSimilarityLoader(this, selected));
  }

  /**
   * Field initializers run after the superclass constructor and before this class's constructor
   * body, whatever their position in the class.
   */
  private final NamedWorker logger = new NamedWorker("DuplicateContentDetailsPanel");
}
