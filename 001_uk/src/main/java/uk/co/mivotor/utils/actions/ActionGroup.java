/*
 * Combines several BoundAction checks into one indicator and one validity flag. Each added
 * action's state change triggers refresh, which shows the first action that has text on the
 * ValidationGlyph. Each change to the list triggers rebind, which keeps the valid property equal
 * to the AND of every action's enabled flag.
 */
package uk.co.mivotor.utils.actions;

import java.util.ArrayList;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;

import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.bg.controls.PickerControl;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;

public final class ActionGroup<T> implements PickerControl<T> {

  private final ValidationGlyph holder = ValidationGlyph.create();
  private final BooleanProperty enabled = new SimpleBooleanProperty(true);

  private final ObservableList<BoundAction> actions = FXCollections.observableList(new ArrayList<>());

  /**
   * Creates a new grouping function.
   */
  public ActionGroup() {
    // Sets up the empty-list case first; the listener added next rebinds after every later add or
    // clear.
    rebind();
    actions.addListener((ListChangeListener<BoundAction>) change -> rebind());
  }

  public final Node getNode() {
    return holder.getNode();
  }

  public final void setNodeId(final String nodeId) {
    holder.getNode().setId(nodeId);
  }

  @Override
  public final void setLabelFunction(final LabelFunction<T> labelFunction) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void addFilter(final BoundAction filter) {
    actions.add(filter);
    // Keeps the glyph in step with later changes to this action's state. The add above has already
    // rebound the valid flag through the list listener before refresh runs.
    filter.getState().addListener((observable, oldState, newState) -> refresh());
    refresh();
  }

  @Override
  public final void clearFilters() {
    actions.clear();
    refresh();
  }

  @Override
  public final ReadOnlyBooleanProperty validProperty() {
    return enabled;
  }

  /**
   * Earlier actions win. With A blank and B reading "Name required", B's label and runnable are
   * shown and the glyph is enabled. With no action having text, the glyph shows valid and is
   * disabled.
   */
  private void refresh() {
    actions.stream()
        .filter(v -> v.getState().get().hasText())
        .findFirst()
        .ifPresentOrElse(action -> {
          showAction(action.getState().get().getLabel(), action.getAction());
          holder.setEnabled(true);
        }, () -> {
          holder.showValid();
          holder.setEnabled(false);
        });
  }

  private void showAction(final String text, final Runnable action) {
    holder.showError(text, action);
  }

  private void rebind() {
    // A bound property cannot be set, so the AND built from the old list is dropped first.
    enabled.unbind();
    if (!actions.isEmpty()) {
      actions.stream()
          .map(BoundAction::getEnabled)
          .reduce(BooleanExpression::and)
          .ifPresent(enabled::bind);
    } else {
      // With no actions, the group counts as valid.
      enabled.set(true);
    }
  }

}
