/*
 * Builds context menu items for table rows whose getText1 value holds a URL. For a single row, the
 * item is cast to TableRow and yields ten entries: copy, open in browser, crawl, a separator and
 * six lookups that each take that text. For a selection of rows, every row is mapped to its text
 * and only copy, open in browser and crawl are offered. The window supplier is queried on each
 * build, so the crawl item gets the window current at that moment.
 */
package uk.co.mivotor.ui.javafx;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.stage.Window;

/**
 * Provides URL context menu items.
 */
public final class UrlContextMenuProvider implements uk.co.mivotor.utils.W.h.a.ContextMenuFactory {

  /**
   * Passed to every built item except the separator.
   */
  private static final uk.co.mivotor.utils.F.a.UserInteraction log = new uk.co.mivotor.utils.F.a.UserInteraction("URL Context Menu");

  private final Supplier<Window> windowSupplier;

  public UrlContextMenuProvider(Supplier<Window> windowSupplier) {
    this.windowSupplier = windowSupplier;
  }

  private List<uk.co.mivotor.utils.W.h.a.ContextMenuItem> buildItems(final uk.co.mivotor.analyser.column.TableRow column,
      final uk.co.mivotor.utils.W.h.a.CopyAction context) {

    // A one-element list, so the open and crawl items get the same list shape as in the multi-row
    // path.
    final List<String> urls = Collections.singletonList(column.getText1());

    // Build the menu items
    return List.of(
        new uk.co.mivotor.utils.W.h.a.CopyMenuItem(log, context),
        new uk.co.mivotor.utils.W.h.a.OpenInBrowserMenuItem(log,
            urls),
        new uk.co.mivotor.ui.javafx.f.CrawlInSpiderMenuItem(log,
            windowSupplier.get(),
            urls),
        new uk.co.mivotor.utils.W.h.a.SeparatorMenuItem(),
        new uk.co.mivotor.utils.W.h.a.CheckIndexMenuItem(log,
            column.getText1()),
        new uk.co.mivotor.utils.W.h.a.BacklinksMenuItem(log,
            column.getText1()),
        new uk.co.mivotor.utils.W.h.a.W3CValidatorMenuItem(log,
            column.getText1()),
        new uk.co.mivotor.utils.W.h.a.WaybackMachineMenuItem(log,
            column.getText1()),
        new uk.co.mivotor.utils.W.h.a.OtherDomainsOnIpMenuItem(log,
            column.getText1()),
        new uk.co.mivotor.utils.W.h.a.OpenRobotsMenuItem(log,
            column.getText1())
    );
  }

  /**
   * Every element of columns must be a TableRow or toNames throws ClassCastException while
   * mapping; an empty selection still yields the three items, with an empty URL list.
   */
  @Override
  public List createMenuItems(List columns,
      final uk.co.mivotor.utils.W.h.a.CopyAction context,
      final uk.co.mivotor.utils.W.h.ColumnSelection config,
      Supplier columnSupplier,
      uk.co.mivotor.utils.r.VoidCall pane) {

    final List<String> urls = toNames(columns);

    // Build the menu items.
    return List.of(
        new uk.co.mivotor.utils.W.h.a.CopyMenuItem(log, context),
        new uk.co.mivotor.utils.W.h.a.OpenInBrowserMenuItem(log,
            urls),
        new uk.co.mivotor.ui.javafx.f.CrawlInSpiderMenuItem(log,
            windowSupplier.get(),
            urls)
    );
  }

  /**
   * Keeps the selection order; the list from Stream.toList cannot be modified.
   */
  private static List<String> toNames(List<uk.co.mivotor.analyser.column.TableRow> columns) {
    return columns.stream()
        .map(uk.co.mivotor.analyser.column.TableRow::getText1)
        .toList();
  }

  /**
   * Throws ClassCastException when item is not a TableRow.
   */
  @Override
  public List createMenuItems(Object item,
      final uk.co.mivotor.utils.W.h.a.CopyAction context,
      final uk.co.mivotor.utils.W.h.ColumnSelection config,
      Supplier columnSupplier,
      uk.co.mivotor.utils.r.VoidCall pane) {
    return buildItems((uk.co.mivotor.analyser.column.TableRow) item, context);
  }

}
