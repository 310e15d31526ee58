package seo.spider.ui;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import seo.spider.config.CrawlerMode;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.console.ConsoleLevelSummary;
import seo.spider.ui.console.ConsoleLogEntryCell;
import seo.spider.ui.console.CrawlEntry;
import seo.spider.ui.console.ItemCell;
import uk.co.mivotor.seospider.chromeconsole.ConsoleLevel;
import uk.co.mivotor.seospider.chromeconsole.ErrorCounts;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.table.Filter;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.CancellableExecutor;

/**
 * Tab listing the Chrome console messages of the selected URLs, shown only for rendered crawls
 * that store the console log.
 */
public final class MetaDetailsTab extends DiffTabPane {

   /**
    * Serves as the tab title key and as the table's own key in the DetailsTable constructor, so
    * both read the same key.
    */
   private static final String TITLE_KEY = "details.tab.chrome_console_log_details";

   private final Node node;

   final DetailsTable<CrawlEntry> table;
   final ConsoleLevelSummary model = new ConsoleLevelSummary();
   /**
    * Every load from setRows goes through this one runner.
    */
   private final CancellableExecutor taskRunner = new CancellableExecutor("ChromeConsoleView");

   /**
    * The same context goes to the superclass and to the toolbar's diff selector.
    */
   public MetaDetailsTab(CrawlSessionResults results, ResultsState context) {
      super(TITLE_KEY, results, context);

      // Columns, in order: level, description, stack trace, issue URL, address; the numbers are
      // initial widths.
      table = new DetailsTable<>(new CopyContextMenuProvider<>(), TITLE_KEY);
      table.setColumns(List.of(
            DetailsColumn.newColumn(Messages.translate("chrome_console.table.column.log_level"), 132,
                        (CrawlEntry row) -> row.source().getLevel())
                  .cellEditor(new ItemCell<>())
                  .build(),
            DetailsColumn.newColumn(Messages.translate("chrome_console.table.column.log_description"), 500,
                        (CrawlEntry row) -> row.source().getDescription())
                  .wrapText()
                  .cellEditor(new ConsoleLogEntryCell<>())
                  .build(),
            DetailsColumn.newColumn(Messages.translate("chrome_console.table.column.log_stacktrace"), 132,
                        (CrawlEntry row) -> row.source().getStackTrace())
                  .cellEditor(new ConsoleLogEntryCell<>())
                  .build(),
            DetailsColumn.newColumn(Messages.translate("chrome_console.table.column.log_issue_url"), 400,
                        (CrawlEntry row) -> row.source().getIssueUrl())
                  .build(),
            DetailsColumn.newColumn(Messages.translate("table.column.address"), 400,
                        (CrawlEntry row) -> row.data().getUrl())
                  .build()));
      // The table is wrapped with the level counts, then a toolbar with export and level filters.
      this.node = table.getTableState()
            .decorate(given -> new LinkFilterCell<>(given, this.model.getNode()))
            .decorate(given -> {
               // one filter per log level, preceded by the default filter
               var filters = Stream.of(ConsoleLevel.values())
                     .filter(level -> level != ConsoleLevel.UNDEF)
                     .map(level -> new Filter<>(level.getLocalizedName(),
                           (CrawlEntry item) -> item.source().getLevel() == level, level.createIcon()))
                     .collect(Collectors.toCollection(LinkedList::new));
               // The list is a LinkedList so the default filter can be put in front with addFirst.
               // UNDEF gets no filter of its own.
               filters.addFirst(Filter.all());
               return ToolbarTableView.builder(given)
                     .setOnChange(this::exportRows)
                     .addFilter(filters, table::setFilterState)
                     .setMode(createDiffSelector(), context)
                     .build();
            })
            .getNode();
      // Shows the right placeholder straight away, before any rows are selected.
      this.updateContent(Collections.emptyList());
   }

   /**
    * Event settings are ignored here; isVisibleFor decides from the event whether the tab shows.
    */
   @Override
   public void applyConfig(CrawlEvent event) {
   }

   @Override
   public Node getView() {
      return this.node;
   }

   @Override
   public Optional<TabSpec> getSelectedTab() {
      return Optional.empty();
   }

   @Override
   public boolean isVisibleFor(CrawlEvent event) {
      // Depends only on the event's flag. The crawl mode and the console setting are checked
      // separately, in isEmpty and updateContent.
      return event.isShowRenderPage();
   }

   /**
    * Available only when the crawl mode is RENDER and the console log is stored, matching the
    * checks in updateContent.
    */
   @Override
   public boolean isEmpty() {
      var config = getConfigState().getCrawlConfig();
      return config.getCrawlerMode() == CrawlerMode.RENDER && config.getStoreChromeConsoleLog();
   }

   /**
    * Rows are always reloaded from the current selection on the newly chosen side.
    */
   @Override
   protected void applyDiffMode(DiffSide side) {
      // This goes straight to setRows without the checks in updateContent. The placeholder that
      // clearView shows stays up until the load hands back rows.
      this.setRows(getDataItems());
   }

   /**
    * Rows are loaded only when updateContent reports that the mode and settings allow it and rows
    * exist.
    */
   @Override
   protected void updateView() {
      var rows = getDataItems();
      if (this.updateContent(rows)) {
         this.setRows(rows);
      }
   }

   @Override
   protected void applyFilter(Action command) {
      // The command runs at once on the calling thread, with no background step.
      command.call();
   }

   /**
    * Clears the rows, resets the level counts to zero and shows the placeholder again.
    */
   @Override
   protected void clearView() {
      // Rows first, then counts, then the message, so the placeholder never shows beside stale
      // rows or counts.
      this.table.getItems().clear();
      this.model.update(ErrorCounts.ZERO);
      this.updateContent(Collections.emptyList());
   }

   /**
    * Hands the loaded rows and their level counts to the table; runs on the FX thread.
    */
   void showRows(List<CrawlEntry> rows, ErrorCounts counts) {
      // setAll replaces the rows in one change. The counts follow, so both always describe the
      // same load.
      this.table.getItems().setAll(rows);
      this.model.update(counts);
   }

   /**
    * Clears existing rows first so old entries never mix with the new load, which then runs on the
    * background runner.
    */
   private void setRows(List<AbstractLink> rows) {
      clearView();
      // clearView runs before the task is queued, so the placeholder is already in place when the
      // load starts.
      this.taskRunner.execute(() -> new ConsoleRenderTask(this, rows));
   }

   private void exportRows() {
      // The localized tab name serves as view, title and suffix. The rows come from the table's
      // info panel. The owner window is passed as a method reference, so it is looked up only when
      // the export needs it.
      new SerpExportState(this::ownerWindow, results)
            .exportNamedView(source.getDiffSide(), getLocalizedName(), getLocalizedName(), getLocalizedName(),
                  table.createInfoPanel());
   }

   private void showMessage(String key) {
      this.table.showMessage(Messages.translate(key), TextAlignment.CENTER);
   }

   private Window ownerWindow() {
      // Resolved from the node on each call rather than stored.
      return FxThreads.findOwnerWindow(this.node);
   }

   /**
    * The checks run in order: crawl mode first, then console logging, then whether any rows are
    * selected. Returns true only when loading should proceed, after the loading message is shown.
    */
   private boolean updateContent(List<AbstractLink> rows) {
      boolean updated = false;
      var config = getConfigState().getCrawlConfig();
      // The mode is checked first, so with rendering off the console-logging message is never
      // shown.
      if (config.getCrawlerMode() != CrawlerMode.RENDER) {
         this.showMessage("details.tab.renderedpage.enablerenderedcrawling");
      } else if (!config.getStoreChromeConsoleLog()) {
         this.showMessage("details.renderedpage.console.placeholder.error_reporting_disabled");
      } else if (rows.isEmpty()) {
         this.showMessage("details.renderedpage.console.placeholder.noneselected");
      } else {
         // The loading message is set before true is returned. The caller then starts the load
         // while the message is up.
         this.showMessage("details.renderedpage.placeholder.loading");
         updated = true;
      }

      return updated;
   }
}
