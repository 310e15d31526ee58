/*
 * Shows, inside a details tab, a table of Chrome console entries for the selected crawled URLs,
 * with a level-filter and search toolbar above it and a level-count summary footer below it.
 * Selection and results events go through showPlaceholder, which picks a placeholder message from
 * the crawl configuration and the selection. When loading is called for, load empties the table
 * and the summary, then submits a ChromeConsoleLoader on a background executor owned by this view.
 * The tab is offered only in rendering mode with JavaScript error reporting on, and only when
 * something is selected.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.scene.text.TextAlignment;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.console.ConsoleLogRow;
import seo.spider.ui.console.ConsoleLevelSummary;
import seo.spider.ui.console.LogLevelCellFactory;
import seo.spider.ui.console.WrappingCellFactory;
import uk.co.mivotor.seospider.console.ConsoleLogCounts;
import uk.co.mivotor.seospider.console.ConsoleLogLevel;
import uk.co.mivotor.seospider.data.CrawledUrl;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.ColumnBuilder;
import uk.co.mivotor.seospider.ui.table.ConfigurableTable;
import uk.co.mivotor.seospider.ui.tablepane.FilterOption;
import uk.co.mivotor.seospider.ui.tablepane.FooteredTablePane;
import uk.co.mivotor.seospider.ui.tablepane.TablePane;
import uk.co.mivotor.seospider.ui.tablepane.TableToolbar;
import uk.co.mivotor.seospider.ui.tablepane.TableToolbarBuilder;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.fx.table.style.DefaultTableStyle;
import uk.co.mivotor.utils.fx.windows.WindowUtils;
import uk.co.mivotor.utils.utils.BackgroundExecutor;

/**
 * Details tab listing the Chrome console messages captured for the selected URLs.
 */
public final class ChromeConsoleView extends DetailsTab2 {

    private static final String TAB_KEY = "details.tab.chrome_console_log_details";
    final ConfigurableTable<ConsoleLogRow> table;
    private final Node content;
    /**
     * Single named executor for this view; every load submits its loader work here instead of on
     * the calling thread.
     */
    private final BackgroundExecutor executor = new BackgroundExecutor("ChromeConsoleView");
    final ConsoleLevelSummary summary = new ConsoleLevelSummary();

    public ChromeConsoleView(CrawlSessionResults results, ResultsState stateHolder) {
        super(TAB_KEY, results, stateHolder);
        ConfigurableTable<ConsoleLogRow> consoleTable = new ConfigurableTable<>(new DefaultTableStyle(), TAB_KEY);
        // Each extractor reads one value from a row's console entry, or the row URL's address, and
        // feeds one of the six columns below, in the same order.
        Function<ConsoleLogRow, ConsoleLogLevel> level = row -> row.getEntry().getLevel();
        Function<ConsoleLogRow, String> description = row -> row.getEntry().getDescription();
        Function<ConsoleLogRow, Integer> occurrences = row -> row.getEntry().getOccurrences();
        Function<ConsoleLogRow, String> stackTrace = row -> row.getEntry().getStackTrace();
        Function<ConsoleLogRow, String> issueUrl = row -> row.getEntry().getIssueUrl();
        Function<ConsoleLogRow, String> address = row -> row.getUrl().getAddress();
        consoleTable.setColumns(List.of(
                ColumnBuilder.column(Messages.translate("chrome_console.table.column.log_level"), 132, level)
                        .withCellFactory(new LogLevelCellFactory()).build(),
                ColumnBuilder.column(Messages.translate("chrome_console.table.column.log_description"), 500, description)
                        .expandable().withCellFactory(new WrappingCellFactory()).build(),
                ColumnBuilder.column(Messages.translate("chrome_console.table.column.log_occurrences"), 92, occurrences)
                        .build(),
                ColumnBuilder.column(Messages.translate("chrome_console.table.column.log_stacktrace"), 132, stackTrace)
                        .withCellFactory(new WrappingCellFactory()).build(),
                ColumnBuilder.column(Messages.translate("chrome_console.table.column.log_issue_url"), 400, issueUrl)
                        .build(),
                ColumnBuilder.column(Messages.translate("table.column.address"), 400, address)
                        .build()));
        table = consoleTable;
        // The table is wrapped first with the summary footer and then with the filter and search
        // toolbar, so the toolbar pane surrounds the footered pane.
        content = table.builder()
                .decorate(this::addFooter)
                .decorate(pane -> addToolbar(stateHolder, pane))
                .build();
        // Starts with the placeholder for an empty selection, so the table shows a configuration
        // message or the "none selected" message before any data arrives.
        showPlaceholder(Collections.emptyList());
    }

    @Override
    public final void onSelectionStateChanged(SelectionState state) {}

    @Override
    public final Node getContent() {
        return content;
    }

    @Override
    public final Optional<TabToolbar> getToolbar() {
        // The toolbar is built into content by addToolbar, so no separate tab toolbar is exposed.
        return Optional.empty();
    }

    @Override
    public final boolean isApplicable(SelectionState state) {
        return state.hasSelection();
    }

    @Override
    public final boolean isAvailable() {
        // Same two checks that showPlaceholder makes first: the crawler must be in RENDER mode and
        // JavaScript error reporting must be on.
        SpiderCrawlConfig config = getSpiderConfig().getCrawlConfig();
        return config.getCrawlerMode() == CrawlerMode.RENDER && config.isJsErrorReportingEnabled();
    }

    @Override
    protected final void onResultsUpdated(ResultsUpdate update) {
        // Reloads unconditionally on every results update, unlike onSelectionChanged, which first
        // checks whether loading is allowed.
        load(getSelectedUrls());
    }

    @Override
    protected final void onSelectionChanged() {
        List<CrawledUrl> urls = getSelectedUrls();
        // Loads only when the placeholder reports a loading state, meaning rendering and error
        // reporting are enabled and at least one URL is selected.
        if (showPlaceholder(urls)) {
            load(urls);
        }
    }

    @Override
    protected final void runUpdate(VoidCallback callback) {
        // Runs the callback at once on the calling thread; loading work is sent to the executor by
        // load instead.
        callback.call();
    }

    @Override
    protected final void clear() {
        table.getItems().clear();
        // An all-zero count set resets the footer summary together with the emptied table.
        summary.setCounts(new ConsoleLogCounts(0, 0, 0, 0, 0));
        showPlaceholder(Collections.emptyList());
    }

    private void load(List<CrawledUrl> urls) {
        // Clearing first removes the rows of any earlier selection before new ones can be added.
        clear();
        // The lambda constructs a ChromeConsoleLoader for this view and the given URL list on the
        // executor.
        executor.submit(() -> new ChromeConsoleLoader(this, urls));
    }

    private void showMessage(String key) {
        table.setPlaceholder(Messages.translate(key), TextAlignment.CENTER);
    }

    // Shows the placeholder for the current state; true when the URLs should be loaded.
    private boolean showPlaceholder(List<CrawledUrl> urls) {
        boolean loading = false;
        SpiderCrawlConfig config = getSpiderConfig().getCrawlConfig();
        if (config.getCrawlerMode() != CrawlerMode.RENDER) {
            showMessage("details.tab.renderedpage.enablerenderedcrawling");
        } else if (!config.isJsErrorReportingEnabled()) {
            showMessage("details.renderedpage.console.placeholder.error_reporting_disabled");
        } else if (urls.isEmpty()) {
            showMessage("details.renderedpage.console.placeholder.noneselected");
        } else {
            showMessage("details.renderedpage.placeholder.loading");
            loading = true;
        }
        return loading;
    }

    private TablePane<ConsoleLogRow> addToolbar(ResultsState stateHolder, TablePane<ConsoleLogRow> pane) {
        // The export action looks up the window from content when it runs, and passes the tab
        // title for all three title arguments together with the table's current columns.
        TableToolbarBuilder toolbar = TableToolbar.around(pane)
                .withExportAction(() -> new TableExporter(() -> WindowUtils.windowOf(content), results)
                        .export(context.getExportOptions(), getTitle(), getTitle(), getTitle(), table.getColumns()))
                .withTable(table);
        // one filter per known log level, after the "all" option
        LinkedList<FilterOption<ConsoleLogRow>> filters = Stream.of(ConsoleLogLevel.values())
                .filter(level -> level != ConsoleLogLevel.UNDEF)
                .map(level -> new FilterOption<ConsoleLogRow>(level.getDisplayName(),
                        row -> row.getEntry().getLevel() == level, level.getIcon()))
                .collect(Collectors.toCollection(LinkedList::new));
        // The "all" option goes first so it leads the filter list, ahead of the per-level options.
        filters.addFirst(FilterOption.all());
        // The chosen filter option is applied through table.applyFilter, and search is bound to
        // this tab's search model and the results state.
        return toolbar.withFilters(filters, table::applyFilter)
                .withSearch(getSearchModel(), stateHolder)
                .build();
    }

    private TablePane<ConsoleLogRow> addFooter(TablePane<ConsoleLogRow> pane) {
        return new FooteredTablePane<>(pane, summary.getNode());
    }

}
