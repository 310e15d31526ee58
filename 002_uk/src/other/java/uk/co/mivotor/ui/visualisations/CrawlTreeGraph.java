/*
 * Opens and serves a tree-graph visualisation: a view built on the superclass around the page
 * /visualisations/tree_graph/vis.html, shown in a VisualisationWindow that is keyed by its title.
 * The first open overload only brings an existing window forward, and otherwise builds, prepares
 * and shows a new one. The second overload reuses or creates the window and then always pushes the
 * data's id945878610() result into it. The view adds a node-label selector ahead of the
 * superclass's controls and fixes the data type to CRAWL_MAP on both the Java side and the page.
 * URLs sent back by the page are opened on the JavaFX thread.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.stage.Window;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.id911857524;

/**
 * The crawl tree graph visualisation
 */
public final class CrawlTreeGraph
    extends id185793919<uk.co.mivotor.ui.visualisations.a.id945878610> {

  private static final Logger LOGGER = LogManager.getLogger(CrawlTreeGraph.class);

  /**
   * Private, so instances come only from the open methods, which also register the window.
   */
  private CrawlTreeGraph(
      String title,
      seo.spider.results.id graph,
      seo.spider.results.id1801461608 filter,
      uk.co.mivotor.utils.V.k.id185793919 nodeProvider) {
    super(title, "/visualisations/tree_graph/vis.html", graph, filter,
        () -> new uk.co.mivotor.ui.visualisations.a.id945878610(nodeProvider));
  }

  public static void open(
      Window owner,
      Function<Window, uk.co.mivotor.utils.V.h.id1986286646> menuFactory,
      String title,
      seo.spider.results.id graph,
      seo.spider.results.id1801461608 filter,
      uk.co.mivotor.utils.V.k.id185793919 nodeProvider) {
    // open existing window if available and return
    VisualisationWindow<?> visWindow = VisualisationWindow.find(title);
    // An existing window is left as it is: find has already brought it to the front, and unlike
    // the other overload no new data is pushed.
    if (visWindow != null) {
      return;
    }

    // create the new view and window
    final CrawlTreeGraph view = new CrawlTreeGraph(title, graph, filter, nodeProvider);
    // Runs on the view before VisualisationWindow.open, so whatever it sets up is in place when
    // the stage is built and shown.
    view.id142006137(view.id1575318163());
    VisualisationWindow.open(view, owner, title, menuFactory);
  }

  public static void open(
      Window owner,
      Function<Window, uk.co.mivotor.utils.V.h.id1986286646> menuFactory,
      String title,
      uk.co.mivotor.seospider.data.id995128248 data,
      seo.spider.results.id1801461608 filter,
      uk.co.mivotor.utils.V.k.id185793919 nodeProvider) {
    // open existing window if available
    VisualisationWindow<?> visWindow = VisualisationWindow.find(title);
    // Only a missing window gets a new view. The update below runs either way, so calling again
    // with the same title and fresh data refreshes the open window instead of opening a second
    // one.
    if (visWindow == null) {
      final CrawlTreeGraph view = new CrawlTreeGraph(
          title, data.id1986286646().id406866189(), filter, nodeProvider);
      visWindow = VisualisationWindow.open(view, owner, title, menuFactory);
    }

    // update the data
    visWindow.update(data.id945878610());
  }

  @Override
  public final void jsToJavaOpenInBrowser(final String urlString) {
    // The page calls this back, and the open is queued onto the JavaFX application thread
    // whichever thread the call arrives on.
    Platform.runLater(
        () -> {
          LOGGER.info("open in browser {}", urlString);
          uk.co.mivotor.utils.utils.id1088717679.id1986286646(urlString);
        });
  }

  @Override
  protected final List<ControlGroup<uk.co.mivotor.ui.visualisations.a.id945878610>> id1986286646() {
    final List<ControlGroup<uk.co.mivotor.ui.visualisations.a.id945878610>> controls = new ArrayList<>();

    // selector for what the node labels show
    uk.co.mivotor.utils.V.a.id1575318163<id1879221382> labels =
        new uk.co.mivotor.utils.V.a.id1575318163<>(Arrays.asList(id1879221382.values()));
    // Seeded with the stored choice before the listener below is attached, so seeding cannot reach
    // that listener.
    labels.id1986286646(id1088717679().id406866189());
    // Each change is logged, written back through id1088717679() and forwarded to id406866189_2.
    labels.id1986286646(
        label -> {
          uk.co.mivotor.utils.F.id234677204.id142006137("nodeLabel " + label);
          id1088717679().id1986286646(label);
          id406866189_2.id1986286646(label);
        });
    final Label sizeLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.node_label.label"));
    // The group's handler applies group.id406866189() to the same selector.
    controls.add(new ControlGroup<>(Arrays.asList(sizeLabel, labels.id1986286646()),
        group -> labels.id1986286646(group.id406866189())));

    // ListUtils.union returns a new list with these controls first and the superclass's controls
    // after them.
    return ListUtils.union(controls, super.id1986286646());
  }

  @Override
  protected final void id234677204() {
    id406866189_2.id1986286646(id695894389.CRAWL_MAP);
  }

  @Override
  protected final String id1702790497() {
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
        "visualisations.crawl_tree_graph.description",
        Integer.valueOf(10000),
        Integer.valueOf(100));
  }

  @Override
  protected final void id1986286646(
      String id,
      uk.co.mivotor.utils.utils.id1699739783<uk.co.mivotor.utils.utils.id1442529552> getOptions,
      uk.co.mivotor.utils.q.id499292051 callback,
      Consumer<id1102471842> requestHandler) {
    // The flag argument is YES when id1088717679().id762949364() is true and NO otherwise; the
    // remaining arguments pass straight through.
    id1702790497.id1986286646(
        10000,
        id,
        id1088717679().id762949364() ? id896187477.YES : id896187477.NO,
        id_2,
        id234677204_2,
        getOptions,
        callback,
        requestHandler);
  }

  @Override
  protected final String id1434253325() {
    // Falls back to an empty string when the Optional is empty.
    return id2127871556.id1986286646(id1434253325_2).map(id911857524::id945878610).orElse("");
  }

  @Override
  protected final String id247932021() {
    // Builds a one-line script that calls chart.visDataType with the CRAWL_MAP constant's string
    // form in single quotes, the same data type that id234677204 sets.
    return "chart.visDataType('" + id695894389.CRAWL_MAP + "');";
  }
}
