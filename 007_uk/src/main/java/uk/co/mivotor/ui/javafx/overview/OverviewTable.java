/*
 * Fills a headerless, two-column table with name/value statistics rows. The constructor sets up
 * the columns, a listener that hides the header row, and a copy context menu over the table's
 * selection. populate builds a fixed set of rows from StatsTableData. It then adds user-agent
 * event rows only for the user-agent groups that the project config has database ids for, and
 * replaces the table's items in one step.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.Pane;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.utils.W.h.a.TableViewCopyHandler;
import uk.co.mivotor.utils.W.h.a.ContextMenuBuilder;
import uk.co.mivotor.utils.utils.NameValue;

final class OverviewTable
{
  private final TableView<NameValue> table;

  OverviewTable(final TableView<NameValue> table)
  {
    this.table = table;
    createColumns();
    addHeaderHidingListener();
    // The context menu combines the table selection, a supplier of the fixed name lfa-stats, a
    // copy handler and a copy menu factory; refresh builds it.
    new ContextMenuBuilder<>(
        new uk.co.mivotor.utils.W.h.TableViewSelection<>(table),
        () -> "lfa-stats",
        new TableViewCopyHandler<>(table),
        new uk.co.mivotor.utils.W.h.a.CopyContextMenuFactory<>())
            .refresh();
  }

  public final void populate(
      final StatsTableData stats,
      final uk.co.mivotor.analyser.project.Project project)
  {
    // Eighteen fixed rows in this order. List.of is wrapped in an ArrayList because the immutable
    // List.of result cannot take the optional rows added below.
    final List<NameValue> lfaStats = new ArrayList<>(List.of(stats.uniqueUrls(),
        stats.urlsPerDay(), stats.totalEvents(), stats.eventsPerDay(),
        stats.totalBytes(), stats.avgBytes(),
        stats.bytesPerDay(), stats.totalCo2(project),
        stats.avgTimeTaken(), stats.errors(),
        stats.m1xx(), stats.m2xx(),
        stats.m3xx(), stats.m4xx(),
        stats.m5xx(), stats.matchedUrlData(),
        stats.notInUrlData(), stats.notInLogFile()));

    // Insert the user agent filtered stats (if any)
    final ProjectConfig projectConfig = project.getConfig();
    assert projectConfig != null;
    final UserAgents userAgents = projectConfig.getBackEndConfig().getUserAgents();

    // Each optional row is appended only when its user-agent group has database ids, in the order
    // bots, browsers, search engine bots, AI bots, Googlebots, unknown. Example: if only the bot
    // and Googlebot groups have ids, the table gets 20 rows, with botEvents and then
    // googlebotEvents after the fixed 18.
    if (!userAgents.allBots().getDatabaseIds().isEmpty())
    {
      lfaStats.add(stats.botEvents());
    }
    if (!userAgents.allBrowsers().getDatabaseIds().isEmpty())
    {
      lfaStats.add(stats.browserEvents());
    }
    if (!userAgents.searchEngineBots().getDatabaseIds().isEmpty())
    {
      lfaStats.add(stats.searchEngineEvents());
    }
    if (!userAgents.aiBots().getDatabaseIds().isEmpty())
    {
      lfaStats.add(stats.aiBotEvents());
    }
    if (!userAgents.allGooglebots().getDatabaseIds().isEmpty())
    {
      lfaStats.add(stats.googlebotEvents());
    }
    if (!userAgents.allUnknownUserAgents().getDatabaseIds().isEmpty())
    {
      lfaStats.add(stats.unknownEvents());
    }
    // setAll replaces the previous rows in a single change.
    table.getItems().setAll(lfaStats);
  }

  private void createColumns()
  {
    // Neither column has header text; the name column is bold, and both columns read directly from
    // the NameValue.
    final TableColumn<NameValue, String> rowLabel = new TableColumn<>();
    rowLabel.setCellValueFactory(data -> new SimpleStringProperty(
        data.getValue().getName()));
    rowLabel.setStyle("-fx-font-weight: bold;");
    final TableColumn<NameValue, String> rowValue = new TableColumn<>();
    rowValue.setCellValueFactory(
        data -> new SimpleStringProperty(data.getValue().getValue()));

    final List<TableColumn<NameValue, String>> columns = Arrays.asList(
        rowLabel, rowValue);

    final uk.co.mivotor.utils.W.h.TableViewSelection<NameValue> helper = new uk.co.mivotor.utils.W.h.TableViewSelection<>(
        table);
    // Both columns share one selection helper, and each cell factory builds MouseSelectionCell
    // cells tied to it.
    for (final TableColumn<NameValue, String> col : columns)
    {
      col.setCellFactory(new uk.co.mivotor.utils.W.c.CellFactory<NameValue, String>(
              () -> List.of(
                  new uk.co.mivotor.utils.W.h.MouseSelectionCell<>()),
              helper).create());
    }

    table.getColumns()
        .addAll(columns);
  }

  private void addHeaderHidingListener()
  {
    // The header row node only exists once the table's skin is created, so it is looked up on
    // width changes rather than in the constructor, and a null result is skipped. Zero heights
    // together with invisible and unmanaged collapse the header so it takes no space.
    table.widthProperty().addListener((observable, oldValue, newValue) ->
    {
      final Pane header = (Pane) table.lookup("TableHeaderRow");
      if (header != null)
      {
        header.setMaxHeight(0d);
        header.setMinHeight(0d);
        header.setPrefHeight(0d);
        header.setVisible(false);
        header.setManaged(false);
      }
    });
  }
}
