/*
 * Switches an analysis view between its list table and its tree table, and holds the toggle
 * control for that choice. The view type given at construction decides which table is loaded first
 * and which one current returns. attach switches the container to the type held in the property
 * and then follows later changes to it. While either table's placeholder is loading, active is
 * true, and the toggle's list-disable property follows that value.
 */
package uk.co.mivotor.ui.javafx;

import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;

import uk.co.mivotor.analyser.project.api.ApiRequest;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.directories.TableViewType;
import uk.co.mivotor.ui.javafx.directories.TableViewSwitcher;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class ViewSwitcher<R extends ApiRequest> {

  private final AbstractTableTab<R> listView;
  private final AbstractTableTab<R> treeView;
  private final AbstractAnalysisView<R> container;
  private final TableViewType viewType;
  private final Supplier<SerializableProperty<TableViewType>> viewTypeProperty;
  private final TableViewSwitcher toggle;

  private final BooleanProperty active = new SimpleBooleanProperty();

  public ViewSwitcher(
      ListTableView listView,
      TreeTablePane treeView,
      AbstractAnalysisView container,
      TableViewType viewType,
      Supplier viewTypeProperty,
      MainWindow mainWindow,
      ProjectContext appState) {

    this.listView = listView;
    // The tree pane is cast through the raw type to match the list view's generic type.
    this.treeView = (AbstractTableTab<R>) (AbstractTableTab) treeView;
    this.container = container;
    this.viewType = viewType;
    this.viewTypeProperty = viewTypeProperty;
    this.toggle = new TableViewSwitcher(viewTypeProperty, mainWindow, appState, container.getName(), viewType);

    // Active while either view's placeholder reports loading; the toggle's disabled state follows
    // this value.
    this.active.bind(this.listView.placeholder().loadingProperty().or(this.treeView.placeholder().loadingProperty()));
    this.toggle.listDisableProperty().bind(this.active);

    // Loads the table for the construction-time type straight away.
    current().load();
  }

  /**
   * Depends only on the type given to the constructor, not on later changes to the property.
   */
  public final AbstractTableTab<R> current() {
    return viewType == TableViewType.LIST ? listView : treeView;
  }

  public final Node node() {
    return toggle.getNode();
  }

  public final BooleanProperty active() {
    return active;
  }

  public final void attach() {
    // The stored type is applied first, so the container shows the right table before any change
    // arrives.
    apply(viewTypeProperty.get().get());
    viewTypeProperty.get().addChangeListener((observable, oldValue, newValue) -> apply(newValue));
  }

  public final void detach() {
    // Hands the container the table chosen at construction as its current view.
    container.setCurrentView(current());
  }

  private void apply(TableViewType type) {
    if (type == TableViewType.LIST) {
      container.switchView(listView);
    } else {
      container.switchView(treeView);
    }
  }

}
