/*
 * Shows a validation indicator and a message beneath a selection list, and reports readiness as
 * the indicator's valid state. Validation runs on each list change, on each change of the combined
 * enabled flag, and when a handler is set. The handler's verdict either shows the error and makes
 * the node visible, or hides the node. A disabled view, or one without a handler, counts as valid.
 */
package uk.co.mivotor.seospider.ui.export_views;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.ui.ChangeHandler;
import uk.co.mivotor.utils.ui.controls.ValidationIndicator;
import uk.co.mivotor.utils.ui.controls.Resettable;
import uk.co.mivotor.utils.utils.Verdict;

public final class SelectionView<T> implements Resettable<ObservableList<T>> {

  private final ObservableList<T> items;
  private final ValidationIndicator indicator = ValidationIndicator.createValid();
  private final Label message = new Label();
  private final Node node;
  private ChangeHandler<ObservableList<T>> handler;
  private final BooleanProperty enabled = new SimpleBooleanProperty(true);

  public SelectionView(ObservableList<T> items, BooleanProperty enabled) {
    // The view is enabled only while the list is non-empty. For example, an empty list leaves it
    // disabled, so it shows as valid and hidden and never reports an error for having no items.
    this(items, enabled, Bindings.isEmpty(items).not());
  }

  public SelectionView(ObservableList<T> items, BooleanExpression enabled, BooleanExpression boundEnabled) {
    // Both expressions must be true; the enabled property is bound, so it cannot be set directly.
    this.enabled.bind(enabled.and(boundEnabled));
    this.items = items;
    this.enabled.addListener((observable, oldValue, newValue) -> updateVisibility());
    this.items.addListener((ListChangeListener<T>) change -> refreshValidation());
    var box = new HBox(10);
    box.getChildren().addAll(indicator.getNode(), message);
    box.setAlignment(Pos.CENTER_LEFT);
    this.node = box;
    // No handler is set yet, so this first pass only sets the initial valid or hidden state.
    refreshValidation();
  }

  Node getNode() {
    return node;
  }

  @Override
  public void setHandler(ChangeHandler<ObservableList<T>> handler) {
    // Validates at once against the current items, so a newly set handler takes effect without
    // waiting for a list change.
    this.handler = handler;
    validate();
  }

  @Override
  public void reset() {
    // The indicator is not refreshed here, so it keeps its last state until the next list or
    // enabled change.
    this.handler = null;
  }

  @Override
  public ReadOnlyBooleanProperty readyProperty() {
    return indicator.validProperty();
  }

  private void validate() {
    message.setText("");
    // Without a handler, or while disabled, the indicator is reset to valid but the node's
    // visibility is left as it was.
    if (handler != null && enabled.get()) {
      Verdict target;
      if (!(target = handler.apply(items)).isValid()) {
        indicator.showError(target.getDetail());
        message.setText(target.getDetail());
        node.setVisible(true);
      } else {
        indicator.showValid();
        node.setVisible(false);
      }
    } else {
      indicator.showValid();
    }
  }

  /**
   * Unlike validate, a disabled view is also hidden, which clears any earlier error from the
   * screen.
   */
  private void refreshValidation() {
    message.setText("");
    if (enabled.get()) {
      validate();
    } else {
      indicator.showValid();
      node.setVisible(false);
    }
  }

  private void updateVisibility() {
    refreshValidation();
  }
}
