/*
 * Opens and refreshes a graph visualisation window, at most one per table through the
 * VisualisationWindow registry, whose data comes from a breadth-first graph build.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.stage.Window;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Windows are kept one per table name in VisualisationWindow.
 */
public final class GraphWindow extends Graph3DWindowBase {

  private GraphWindow(String table, DiffType spiderConfig, CrawlSessionResults results) {
    super(table, spiderConfig, results);
  }

  public static void open(Window owner, Function<Window, HelpMenu> helpMenuBuilder, String table, DiffType spiderConfig, CrawlSessionResults results) {
    // Does nothing if a window for this table is already registered, so a repeat call does not
    // change its focus.
    if (VisualisationWindow.find(table) == null) {
      var window = new GraphWindow(table, spiderConfig, results);
      window.setFocusUrl(window.getDescriptionSynchronized());
      VisualisationWindow.open(window, owner, table, helpMenuBuilder);
    }
  }

  public static void openFor(Window owner, Function<Window, HelpMenu> helpMenuBuilder, String table, AbstractLink link, CrawlSessionResults results) {
    BaseVisualisation<?> registry = VisualisationWindow.find(table);
    // Unlike open, this reuses an existing window and focuses the link's URL in both cases; a new
    // window takes its DiffType from the link owner's mode.
    if (registry == null) {
      GraphWindow window = new GraphWindow(table, link.getOwner().getMode(), results);
      registry = VisualisationWindow.open(window, owner, table, helpMenuBuilder);
    }
    registry.setFocusUrl(link.getUrl());
  }

  @Override
  protected void runUpdate(String type, RateLimitedMessageForwarder<Progress> progress, InterruptibleCheck cancellation, Consumer<JsonResponse> callback) {
    // The whole build is delegated to BreadthFirstGraphBuilder with the inherited results and
    // resultsStore, and the callback receives its JsonResponse.
    BreadthFirstGraphBuilder.buildGraph(
        100_000,
        type,
        results,
        resultsStore,
        progress,
        cancellation,
        callback);
  }
}
