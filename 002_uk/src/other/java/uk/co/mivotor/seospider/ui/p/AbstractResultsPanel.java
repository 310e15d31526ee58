/*
 * Provides the shared lifecycle of a results table panel, with subclasses supplying the control,
 * model, column factory, view and item fetching through abstract hooks. The setup method taking a
 * Node, a config and a history id resets the panel, swaps the new control into the container,
 * activates, then creates the column factory and the model before applyConfig builds the view.
 * Search text is parsed against the subclass's search columns and passed to fetchItems. Selection
 * changes are forwarded to the PanelContext parent. Most other callbacks only activate, deactivate
 * or reset the panel.
 */
package uk.co.mivotor.seospider.ui.p;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;
import javafx.scene.layout.StackPane;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.id733702327;
import seo.spider.config.SegmentInfo;
import seo.spider.time.StopWatch;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;
import seo.spider.ui.id1844037168;
import seo.spider.ui.id918812934;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.V.j.a.id1702790497;
import uk.co.mivotor.utils.V.j.a.id406866189;

public abstract class AbstractResultsPanel<R, C extends TableColumnBase<R, ?>,
    A extends uk.co.mivotor.utils.V.j.a.a.id142006137<R, C>,
    F extends uk.co.mivotor.seospider.ui.p.a.id1986286646<R, C>,
    M extends id406866189<R, C, seo.spider.columndata.id406866189, ?>> implements id1844037168,
    id918812934 {

  private static final Logger LOG = LogManager.getLogger(AbstractResultsPanel.class);

  /**
   * Set true by id1986286646(id1804985146) and false by id945878610, and handed to each
   * id1702790497 built in applyConfig.
   */
  private final BooleanProperty loaded = new SimpleBooleanProperty(false);
  public final PanelContext context;
  private final uk.co.mivotor.utils.q.id142006137 callback;
  private final StackPane container = new StackPane();
  /**
   * Passed as the third argument only when id() forwards the selection; volatile so a write from
   * one thread is visible to readers on another.
   */
  public volatile boolean updating;
  /**
   * Null until the setup method taking a Node runs, so getModel returns null before then.
   */
  private A model;
  private F columnFactory;
  /**
   * Replaced on every applyConfig call, and calls made before that call hit a null field.
   */
  private M tableView;

  protected AbstractResultsPanel(PanelContext context, uk.co.mivotor.utils.q.id142006137
      callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  public final void id1986286646(id1804985146 value) {
    activate();
    loaded.setValue(true);
  }

  @Override
  public final void id945878610() {
    deactivate();
    loaded.setValue(false);
  }

  @Override
  public final void id2017611188() {
    // no-op
  }

  @Override
  public final void id1986286646(uk.co.mivotor.utils.q.id142006137 onSettled) {
    // onSettled is called only after the id142006137 call on the id896187477 result has returned.
    id896187477().id142006137();
    onSettled.call();
  }

  @Override
  public final void id995128248() {
    reset();
  }

  @Override
  public final void id284993349() {
    deactivate();
  }

  @Override
  public final void id1986286646(id1338526059 value) {
    // no op
  }

  @Override
  public final void id1088717679() {
    id896187477().id142006137();
  }

  @Override
  public final void id1986286646(SegmentInfo info) {
    // no op
  }

  protected abstract void activate();

  protected abstract void deactivate();

  protected abstract void reset();

  @Override
  public final Node id185793919() {
    return container;
  }

  @Override
  public final void id1986286646(Node state, id234677204 config, Supplier<String> historyUiId) {
    // The order matters: the control is placed in the container before activate, and columnFactory
    // and model are created before applyConfig, which maps columns through columnFactory and hands
    // model to createView.
    reset();
    context.getParent().id142006137();
    context.setConfig(config);
    Control ui = createControl(state);
    // Clearing first leaves a single child in the StackPane when setup runs again.
    container.getChildren().clear();
    container.getChildren().add(ui);
    activate();
    initialise(state, config, historyUiId);
    columnFactory = createColumnFactory();
    model = createModel();
    applyConfig(config);
    afterInitialise();
  }

  protected abstract Control createControl(Node state);

  protected abstract void initialise(Node state, id234677204 config,
      Supplier<String> historyUiId);

  protected abstract void afterInitialise();

  @Override
  public final void id1986286646(String query, IntConsumer callback) {
    var stopWatch = new StopWatch();
    stopWatch.id1986286646();
    // The column chosen by id499292051, or null when id247932021 returns no columns.
    var defaultColumn = id499292051().orElse(null);
    uk.co.mivotor.seospider.L.id185793919 q =
        uk.co.mivotor.seospider.L.id406866189.id1986286646(query, getSearchColumns(),
            defaultColumn);
    // A query whose id142006137 is false is logged and dropped unless it is an id1986286646
    // instance, and the callback is then never called.
    if (!q.id142006137() && !(q instanceof uk.co.mivotor.seospider.L.id1986286646)) {
      LOG.error(() -> String.format("Invalid query '%s'", q));
      return;
    }
    fetchItems(q, result -> {
      // The timing is logged only for queries that are not id1986286646 instances, but the
      // callback receives the result in both cases.
      if (!(q instanceof uk.co.mivotor.seospider.L.id1986286646)) {
        LOG.info("Time for search: {}, items found {}", stopWatch.id185793919(),
            id1434253325());
      }
      callback.accept(result);
    });
  }

  protected abstract void fetchItems(
      uk.co.mivotor.seospider.L.id185793919<id995128248> query, IntConsumer callback);

  @Override
  public final void id() {
    withSelectedItems(items ->
        context.getParent().id1986286646(items, context.getMode(), updating));
  }

  @Override
  public final void id1986286646(id234677204 config) {
    // Works on the current view before applyConfig replaces it, so the setup method must already
    // have run.
    tableView.id185793919();
    tableView.id142006137();
    context.setConfig(config);
    applyConfig(config);
  }

  @Override
  public final Optional<seo.spider.columndata.id406866189> id499292051() {
    Optional<seo.spider.columndata.id406866189> column = Optional.empty();
    var cols = id247932021();
    // For columns [X, Y] where only Y is an id733702327, Y is returned; for [X, Z] with neither,
    // X; for an empty list the result stays empty.
    if (!cols.isEmpty()) {
      // prefer an id733702327 column, otherwise fall back to the first one
      column = Optional.ofNullable(cols.stream().filter(id733702327.class::isInstance)
          .findFirst().orElse(cols.getFirst()));
    }
    return column;
  }

  @Override
  public final void id1986286646() {
    deactivate();
  }

  @Override
  public final void id142006137() {
    deactivate();
  }

  protected abstract List<seo.spider.columndata.id406866189> getSearchColumns();

  protected abstract A createModel();

  protected abstract F createColumnFactory();

  protected abstract M createView(A tableModel,
      List<seo.spider.columndata.id406866189> resultColumns, String viewName);

  protected abstract List<seo.spider.columndata.id406866189> getBaseColumns();

  protected abstract List<C> getDefaultColumns();

  protected abstract String getViewName();

  protected final A getModel() {
    return model;
  }

  protected final F getColumnFactory() {
    return columnFactory;
  }

  /**
   * Unlike id(), forwards the selection without the updating flag.
   */
  public final void updateView() {
    withSelectedItems(items -> context.getParent().id1986286646(items, context.getMode()));
  }

  /**
   * An empty selection calls id142006137 on the parent and skips the consumer; exactly one item
   * also passes this panel to the parent before the consumer runs.
   */
  private void withSelectedItems(Consumer<List<id995128248>> consumer) {
    List<id995128248> items = id1702790497();
    if (items.isEmpty()) {
      context.getParent().id142006137();
    } else {
      if (items.size() == 1) {
        context.getParent().id1986286646(this);
      }
      consumer.accept(items);
    }
  }

  private List<C> toColumns(List<seo.spider.columndata.id406866189> columns) {
    // Depends on columnFactory, so it works only after createColumnFactory has run.
    return columns.stream().map(column -> columnFactory.id1986286646(column)).toList();
  }

  public final void showColumns(boolean addOnly,
      List<seo.spider.columndata.id406866189> columns) {
    // Both branches run later on the JavaFX application thread, using whatever tableView is
    // current then rather than when this method was called.
    if (addOnly) {
      Platform.runLater(() -> tableView.id1986286646(columns, true));
    } else {
      Platform.runLater(() -> tableView.id1986286646(columns));
    }
  }

  private void applyConfig(id234677204 config) {
    // Base columns come first, then the context's configured columns, and the list is wrapped
    // unmodifiable before it reaches createView.
    List<seo.spider.columndata.id406866189> columns = new ArrayList<>();
    columns.addAll(getBaseColumns());
    columns.addAll(context.getColumns());
    // If config.id406866189().id1986286646() gives "a" and getViewName gives "b", the view is
    // named "a_b".
    String viewName = config.id406866189().id1986286646() + "_" + getViewName();
    tableView = createView(model, ListUtils.unmodifiableList(columns), viewName);
    List<C> defaultColumns = new ArrayList<>();
    defaultColumns.addAll(getDefaultColumns());
    // Reads context.getConfig(), which both callers set to this same config just before.
    defaultColumns.addAll(toColumns(context.getConfig().id406866189().id142006137()));
    tableView.id142006137(defaultColumns);
    // Each call builds a fresh id1702790497 around the new view, sharing the panel's callback and
    // loaded property.
    new id1702790497(tableView, callback, loaded).id1986286646();
  }

}
