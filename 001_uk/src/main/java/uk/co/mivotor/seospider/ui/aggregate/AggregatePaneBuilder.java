/*
 * Collects optional parts for an AggregatePane; build hands the builder itself to the
 * AggregatePane constructor, which reads these package-private fields, so every setter must run
 * before build. Parts never set stay null (or empty lists) and reach the pane as such.
 */
package uk.co.mivotor.seospider.ui.aggregate;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.ui.table.Filter;
import uk.co.mivotor.seospider.ui.table.FilterGroup;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.progress.Action;

public final class AggregatePaneBuilder<T> {

  final DetailsTable<T> source;

  final List<FilterGroup<T>> topPanels = new ArrayList<>();

  final List<FilterGroup<T>> bottomPanels = new ArrayList<>();

  Node extraNode;

  Action loader;

  DropDown<?> sortProperty;

  ResultsState sortHandler;

  AggregatePaneBuilder(DetailsTable<T> source) {
    this.source = source;
  }

  public final Node build() {
    return new AggregatePane<>(this).getRoot();
  }

  public final AggregatePaneBuilder<T> setExtraNode(Node extra) {
    extraNode = extra;
    return this;
  }

  /**
   * Each call adds one filter group whose changes go to the source table's setFilterState; groups
   * keep call order.
   */
  public final AggregatePaneBuilder<T> addTopPanel(List<Filter<T>> filters) {
    topPanels.add(new FilterGroup<>(filters, source::setFilterState, null));
    return this;
  }

  public final AggregatePaneBuilder<T> addBottomPanel(List<Filter<T>> filters) {
    bottomPanels.add(new FilterGroup<>(filters, source::setFilterState, null));
    return this;
  }

  public final AggregatePaneBuilder<T> setLoader(Action loadMethod) {
    loader = loadMethod;
    return this;
  }

  /**
   * Both values go to the toolbar's setMode.
   */
  public final AggregatePaneBuilder<T> setSorting(DropDown<?> sortProperty, ResultsState state) {
    this.sortProperty = sortProperty;
    sortHandler = state;
    return this;
  }
}
