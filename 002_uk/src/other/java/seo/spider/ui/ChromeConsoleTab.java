/*
 * Shows browser console messages from rendered crawling in a table with level, description, stack
 * trace, issue URL and address columns. The table is wrapped with a filter per log level and an
 * export action. updateContent picks the placeholder from the crawl mode, the console reporting
 * setting and the selection. It returns true only when rows can be loaded. setRows clears the
 * table and model, then gives a new background job to the task runner; both the selection callback
 * and the refresh hook go through it.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;

import seo.spider.config.CrawlerMode;

public final class ChromeConsoleTab extends DiffTabPane {

   /**
    * The same key serves as the tab title and as the table's key.
    */
   private static final String TITLE_KEY = "details.tab.chrome_console_log_details";

   private final Node node;

   final uk.co.mivotor.seospider.ui.table2.DetailsTable<seo.spider.ui.b.id142006137> table;
   final seo.spider.ui.b.id1986286646 model = new seo.spider.ui.b.id1986286646();
   /**
    * Runner for the background jobs that load rows; each setRows call submits one.
    */
   private final uk.co.mivotor.utils.utils.TaskRunner taskRunner = new uk.co.mivotor.utils.utils.TaskRunner("ChromeConsoleView");

   public ChromeConsoleTab(seo.spider.results.CrawlSessionResults model, ResultsState id) {
      super(TITLE_KEY, model, id);

      // The copy context menu lets users copy cell values.
      table = new uk.co.mivotor.seospider.ui.table2.DetailsTable<>(new uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider(), TITLE_KEY);
      table.id1986286646(
         List.of(
            uk.co.mivotor.seospider.ui.table2.DetailsColumn.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("chrome_console.table.column.log_level"), 132,
                  (Function<seo.spider.ui.b.id142006137, uk.co.mivotor.seospider.d.id1879221382>) analysisRow -> analysisRow.id142006137().id1986286646())
               .id1986286646(
                  new seo.spider.ui.b.id185793919()
               )
               .id1986286646(),
            uk.co.mivotor.seospider.ui.table2.DetailsColumn.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("chrome_console.table.column.log_description"), 500,
                  (Function<seo.spider.ui.b.id142006137, String>) analysisRow -> analysisRow.id142006137().id142006137())
               .id142006137()
               .id1986286646(new seo.spider.ui.b.id406866189())
               .id1986286646(),
            uk.co.mivotor.seospider.ui.table2.DetailsColumn.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("chrome_console.table.column.log_stacktrace"), 132,
                  (Function<seo.spider.ui.b.id142006137, String>) analysisRow -> analysisRow.id142006137().id185793919())
               .id1986286646(
                  new seo.spider.ui.b.id406866189()
               )
               .id1986286646(),
            uk.co.mivotor.seospider.ui.table2.DetailsColumn.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("chrome_console.table.column.log_issue_url"), 400,
                  (Function<seo.spider.ui.b.id142006137, String>) analysisRow -> analysisRow.id142006137().id406866189())
               .id1986286646(),
            uk.co.mivotor.seospider.ui.table2.DetailsColumn.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate("table.column.address"), 400,
                  (Function<seo.spider.ui.b.id142006137, String>) analysisRow -> analysisRow.id1986286646().id1193039905()).id1986286646()
         )
      );
      // The table node is wrapped twice: first in a filter cell tied to the model's value, then in
      // a toolbar with export and level filters; the result is what j_ returns.
      this.node = table.id1434253325()
         .id1986286646((UnaryOperator<uk.co.mivotor.seospider.ui.b.id142006137<seo.spider.ui.b.id142006137>>) given -> new uk.co.mivotor.seospider.ui.table.LinkFilterCell<>(given, this.model.id1986286646()))
         .id1986286646((UnaryOperator<uk.co.mivotor.seospider.ui.b.id142006137<seo.spider.ui.b.id142006137>>) given -> {
            var builder = uk.co.mivotor.seospider.ui.table.ToolbarTableView.id1986286646(given)
               .id1986286646((uk.co.mivotor.utils.progress.Action) () -> new SerpExportState(() -> this.ownerWindow(), this.id1986286646_2)
                  .id1986286646(this.id185793919_2.id234677204(), this.id1986286646(), this.id1986286646(), this.id1986286646(), table.id247932021()))
               .id1986286646(table);
            // one filter per log level, preceded by the default filter
            var filters = Stream.of(uk.co.mivotor.seospider.d.id1879221382.values())
               .filter(value -> value != uk.co.mivotor.seospider.d.id1879221382.UNDEF)
               .map(value -> new uk.co.mivotor.seospider.ui.table.Filter<>(value.id1986286646(), (seo.spider.ui.b.id142006137 item) -> item.id142006137().id1986286646() == value, value.id185793919()))
               .collect(Collectors.toCollection(LinkedList::new));
            // The LinkedList collector is what makes addFirst available; the level filters keep
            // the enum's order, with UNDEF skipped.
            filters.addFirst(uk.co.mivotor.seospider.ui.table.Filter.id406866189());
            // Choosing a filter passes it straight to the table.
            return builder.id1986286646(filters, (Consumer<uk.co.mivotor.seospider.ui.table.Filter>) table::id1986286646)
               .id1986286646(this.id1491090013(), id)
               .id1986286646();
         })
         .id1986286646();
      // Starts with an empty row list, so the placeholder matches the current configuration before
      // anything is selected.
      this.updateContent(Collections.emptyList());
   }

   /**
    * Configuration events are ignored here.
    */
   @Override
   public void applyConfig(CrawlEvent os) {
   }

   @Override
   public Node j_() {
      return this.node;
   }

   @Override
   public Optional<TabSpec> k_() {
      return Optional.empty();
   }

   @Override
   public boolean isVisibleFor(CrawlEvent results) {
      // Visibility depends only on a flag read from the crawl event.
      return results.id1575318163();
   }

   @Override
   public boolean l_() {
      var config = this.id1702790497().id142006137();
      // Both conditions must hold; they match the first two checks in updateContent.
      return config.id2127871556() == CrawlerMode.RENDER && config.id1922569416();
   }

   @Override
   protected void id1986286646(DiffSide callback) {
      // The callback argument is not used; rows always come from id762949364.
      this.setRows(id762949364());
   }

   @Override
   protected void id247932021() {
      var rows = id762949364();
      // Rows are loaded only when updateContent returns true, which needs rendering mode,
      // reporting enabled and at least one row; otherwise the placeholder it set stays.
      if (this.updateContent(rows)) {
         this.setRows(rows);
      }
   }

   @Override
   protected void id142006137(uk.co.mivotor.utils.progress.Action command) {
      // Runs the command at once on the caller's thread.
      command.call();
   }

   @Override
   protected void id499292051() {
      this.table.id499292051().clear();
      // Resets the model with all-zero counts before the placeholder for an empty selection is
      // chosen.
      this.model.id1986286646(new uk.co.mivotor.seospider.d.id1193039905(0, 0, 0, 0, 0));
      this.updateContent(Collections.emptyList());
   }

   private void setRows(List<uk.co.mivotor.seospider.data.AbstractLink> rows) {
      // Clears the table and model before the job is queued, so old rows are gone when the new
      // ones load.
      id499292051();
      // The job is built through the supplier, taking this tab and the row list.
      this.taskRunner.id1986286646(() -> new id1575318163(this, rows));
   }

   private void showMessage(String key) {
      // The translated message is shown centred in the table.
      this.table.id1986286646(uk.co.mivotor.seospider.i18n.Messages.translate(key), TextAlignment.CENTER);
   }

   private Window ownerWindow() {
      // The window found from the node becomes the owner of the export dialog.
      return uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(this.node);
   }

   private boolean updateContent(List<uk.co.mivotor.seospider.data.AbstractLink> rows) {
      boolean updated = false;
      var config = this.id1702790497().id142006137();
      // The checks run in priority order: mode, then reporting, then selection. For example,
      // rendering mode with reporting off and 3 rows shows the error-reporting message and returns
      // false.
      if (config.id2127871556() != CrawlerMode.RENDER) {
         this.showMessage("details.tab.renderedpage.enablerenderedcrawling");
      } else if (!config.id1922569416()) {
         this.showMessage("details.renderedpage.console.placeholder.error_reporting_disabled");
      } else if (rows.isEmpty()) {
         this.showMessage("details.renderedpage.console.placeholder.noneselected");
      } else {
         this.showMessage("details.renderedpage.placeholder.loading");
         updated = true;
      }

      return updated;
   }
}
