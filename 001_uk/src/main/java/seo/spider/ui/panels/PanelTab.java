package seo.spider.ui.panels;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn.SortType;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.DiffSide;
import seo.spider.ui.DiffTabPane;
import seo.spider.ui.ResultsState;
import seo.spider.ui.TabSpec;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ngram.NgramFrequencies;
import uk.co.mivotor.seospider.ngram.NgramRow;
import uk.co.mivotor.seospider.ngram.NgramSize;
import uk.co.mivotor.seospider.ngram.NgramSource;
import uk.co.mivotor.seospider.ngram.TermFrequencies;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;
import uk.co.mivotor.utils.utils.CancellableExecutor;

/**
 * N-grams details tab: the n-grams of each selected URL with their counts from the chosen source,
 * beside a word cloud of the n-grams over the whole selection.
 */
public final class PanelTab extends DiffTabPane {

    private static final Logger log = LogManager.getLogger(PanelTab.class);

    private final DetailsTable<NgramRow> table;
    private final DetailsPane wordCloud = new DetailsPane();
    private final DropDown<NgramSize> sizeDropdown;
    private final DropDown<NgramSource> sourceDropdown;
    /**
     * Field initialisers run after the superclass constructor has returned.
     */
    private final CancellableExecutor executor = new CancellableExecutor(getDevName());
    private final Node content;

    public PanelTab(CrawlSessionResults results, ResultsState source) {
        super("details.tab.ngrams", results, source);

        // The window is looked up through a method reference when the menu needs it, because
        // content is not yet built and has no scene here.
        table = new DetailsTable<>(new NgramContextMenuProvider(this::getWindow), "details.ngrams.table", ElementIds::ngramsLhTable);
        // The count is read through the selected source on each evaluation, and sorting is
        // descending, so the largest counts come first.
        table.setColumns(List.of(
                DetailsColumn.newColumn(Messages.translate("table.column.address"), 300, (NgramRow row) -> row.getElement().getUrl())
                        .build(),
                DetailsColumn.newColumn(Messages.translate("details.ngrams.column.ngram"), 200, NgramRow::getNgram)
                        .build(),
                DetailsColumn.newColumn(Messages.translate("details.ngrams.column.count"), 80, (NgramRow row) -> getSource().getCount(row.getCounts()))
                        .numeric()
                        .initiallySorted()
                        .sortType(SortType.DESCENDING)
                        .build()));

        sizeDropdown = new DropDown<>(Arrays.asList(NgramSize.values()), NgramSize::getLabel);
        sizeDropdown.setSelectedItem(NgramSize.NGRAM_1);
        // Changing size or source reloads only when URLs are selected; otherwise the placeholder
        // stays.
        sizeDropdown.setOnAction(size -> reloadSelection());
        sourceDropdown = new DropDown<>(Arrays.asList(NgramSource.values()), NgramSource::getLabelKey, NgramSource::getDescriptionKey);
        sourceDropdown.setSelectedItem(NgramSource.BODY_TEXT);
        sourceDropdown.setOnAction(ngramSource -> reloadSelection());

        final BorderPane tablePane = new BorderPane();
        tablePane.setTop(new ToolBar(sizeDropdown.getNode(), sourceDropdown.getNode()));
        tablePane.setCenter(table.getTableView());
        content = new SplitPane(tablePane, wordCloud.getContainer());

        // Shows the placeholder straight away when the tab is built with nothing selected.
        showPlaceholderIfNeeded();
    }

    @Override
    public Node getView() {
        return content;
    }

    @Override
    public Optional<TabSpec> getSelectedTab() {
        return Optional.empty();
    }

    @Override
    public boolean isVisibleFor(CrawlEvent event) {
        return event.isShowNgramTab();
    }

    /**
     * Body text n-grams need the page HTML: stored as crawled, or rendered in a rendering crawl.
     */
    @Override
    public boolean isEmpty() {
        final var config = getConfigState().getCrawlConfig();
        // Original HTML is enough in any mode; rendered HTML counts only in RENDER mode.
        return config.getStoreOriginalHtml()
                || (config.getCrawlerMode() == CrawlerMode.RENDER && config.getStoreRenderedHtml());
    }

    @Override
    public void applyConfig(CrawlEvent event) {
        // Nothing to do
    }

    @Override
    protected void updateView() {
        loadNgrams();
    }

    @Override
    protected void applyFilter(Action action) {
        executor.flush(action::call);
    }

    @Override
    protected void clearView() {
        // Cancelled before the table is cleared, so a running count stops at its next check of
        // mCancelled.
        executor.cancel();
        table.getItems().clear();
        showPlaceholderIfNeeded();
    }

    @Override
    protected void applyDiffMode(DiffSide side) {
        loadNgrams();
    }

    private NgramSource getSource() {
        return sourceDropdown.getSelectedItem();
    }

    private Window getWindow() {
        // Needs content to be in a scene; it is only called from the context menu.
        return content.getScene().getWindow();
    }

    private void reloadSelection() {
        if (getSelectedCount() > 0) {
            loadNgrams();
        }
    }

    /**
     * Counts the n-grams of the selection off the UI thread; a new selection cancels a count still
     * running.
     */
    private void loadNgrams() {
        // Cancels any earlier count and empties the table before the new one starts.
        clearView();

        if (!showPlaceholderIfNeeded()) {
            // The selection and dropdown values are read here, on the FX thread, so the task
            // counts them as they are now, even if they change while it runs.
            final List<AbstractLink> records = getDataItems();
            final NgramSize size = sizeDropdown.getSelectedItem();
            final NgramSource ngramSource = getSource();
            // ALL has no text of its own: it sums the counts of the selectable sources.
            final List<NgramSource> sources = ngramSource == NgramSource.ALL ? NgramSource.getSelectable() : List.of(ngramSource);
            final DiffType diffType = diffMode.mapResult(source);

            table.showSpinner(Messages.translate("details.ngrams.placeholder.loading"));
            executor.execute(() -> new AbstractCancellableTask() {
                @Override
                public void perform() {
                    final NgramFrequencies rows = new NgramFrequencies(size);
                    final TermFrequencies terms = new TermFrequencies(size);
                    for (AbstractLink record : records) {
                        for (NgramSource countedSource : sources) {
                            // Checked before every record and source, so a cancelled count stops
                            // between two counts and never posts its result.
                            if (mCancelled) {
                                return;
                            }
                            rows.countNgrams(countedSource, record);
                            terms.countNgrams(countedSource, record);
                        }
                    }
                    // List.copyOf hands the FX thread an unmodifiable copy of the rows.
                    runOnFxThread(() -> showNgrams(List.copyOf(rows.getEntries()), terms, ngramSource, diffType));
                }
            });
        }
    }

    private void showNgrams(List<NgramRow> rows, TermFrequencies terms, NgramSource ngramSource, DiffType diffType) {
        table.getItems().setAll(rows);
        // Sets the no-results message in place of the loading message.
        table.showMessage(Messages.translate("details.placeholder.noresults"), TextAlignment.CENTER);
        wordCloud.showVisualisation(terms, ngramSource, diffType, results);
        log.info("Displaying {} n-grams of {} URLs on details tab", rows.size(), getSelectedCount());
    }

    /**
     * Returns true when a placeholder stands in for the n-grams: nothing selected, or no selected
     * URL in the crawl.
     */
    private boolean showPlaceholderIfNeeded() {
        String placeholder = null;
        // Selection is checked first, so "none selected" wins over "not in crawl".
        if (getSelectedCount() == 0) {
            placeholder = Messages.translate("details.placeholder.noneselected");
        } else if (getDataItems().isEmpty()) {
            placeholder = Messages.translate("details.placeholder.url_not_in_crawl");
        }

        if (placeholder != null) {
            table.showMessage(placeholder, TextAlignment.CENTER);
            wordCloud.showPlaceholder();
        }
        return placeholder != null;
    }
}
