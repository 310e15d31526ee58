package uk.co.mivotor.utils.bg.controls;

import java.util.ArrayList;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import uk.co.mivotor.utils.actions.BoundAction;

/**
 * Picker whose validity is the conjunction of its bound actions; the first action with text is
 * shown on the glyph.
 */
public abstract class ConditionalActionQueue<T> implements PickerControl<T> {
  protected final ValidationGlyph queue = ValidationGlyph.create();
  private final BooleanProperty enabled = new SimpleBooleanProperty(true);
  private final ObservableList<BoundAction> conditions =
      FXCollections.observableList(new ArrayList<>());
  private boolean suspended = false;

  /**
   * Validity is recomputed whenever the list of actions changes.
   */
  protected ConditionalActionQueue() {
    refreshEnabled();
    conditions.addListener((ListChangeListener<BoundAction>) change -> refreshEnabled());
  }

  @Override
  public final void addFilter(BoundAction boundAction) {
    conditions.add(boundAction);
    // The glyph is refreshed whenever any action's state changes.
    boundAction.getState().addListener((obs, ignored, ignored2) -> updateEnabled());
    updateEnabled();
  }

  /**
   * The argument is ignored; once set, the flag stays true and only affects the glyph when no
   * action has text.
   */
  public final void suspend(boolean ignored) {
    suspended = true;
  }

  public final void setElementId(String id) {
    queue.getNode().setId(id);
  }

  @Override
  public final void clearFilters() {
    conditions.clear();
  }

  @Override
  public final ReadOnlyBooleanProperty validProperty() {
    return enabled;
  }

  /** Shows the first action that has text, or the valid state if there is none. */
  private void updateEnabled() {
    Optional<BoundAction> typeError =
        conditions.stream().filter(filter -> filter.getState().get().hasText()).findFirst();
    if (typeError.isEmpty()) {
      queue.showValid();
      // With no action showing text, the glyph is enabled only while suspended.
      queue.setEnabled(suspended);
    } else {
      enqueue(
          typeError.get().getState().get().getLabel(), typeError.get().getAction());
      queue.setEnabled(true);
    }
  }

  private void enqueue(String query, Runnable action) {
    queue.showError(query, action);
  }

  private void refreshEnabled() {
    // Unbinding first lets the binding be rebuilt; with no actions the property is reset to true.
    enabled.unbind();
    if (!conditions.isEmpty()) {
      // Valid only when every action is enabled: three actions give a and b and c.
      conditions.stream().map(BoundAction::getEnabled).reduce(BooleanExpression::and)
          .ifPresent(enabled::bind);
    } else {
      enabled.set(true);
    }
  }
}
