package uk.co.mivotor.seospider.scheduler.ui;

import javafx.beans.binding.Bindings;
import javafx.beans.property.StringProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.bg.controls.AutoCompleteTextField;
import uk.co.mivotor.utils.bg.controls.ConditionalActionQueue;
import uk.co.mivotor.utils.store.StringHistory;
import uk.co.mivotor.utils.ui.LabelFunction;

/**
 * The crawl seed input of a scheduled task: a text field that suggests the recent crawls, with a
 * validation glyph on its right. Removing a suggestion or clearing them edits the shared history.
 */
final class PathHistoryInput extends ConditionalActionQueue<String> {
  private static final int MAX_SUGGESTIONS = 15;

  private final AutoCompleteTextField field;
  private final HBox container;

  PathHistoryInput(StringHistory history) {
    this.field = new AutoCompleteTextField(MAX_SUGGESTIONS, history.getItems(), history::remove, history::clear);
    HBox.setHgrow(this.field, Priority.ALWAYS);
    this.field.setMaxWidth(Double.MAX_VALUE);
    this.container = new HBox(5, this.field, queue.getNode());
    this.container.setAlignment(Pos.CENTER_LEFT);
  }

  @Override
  public void setLabelFunction(LabelFunction<String> labelFunction) {
    // As for the other text inputs, the check runs again on every edit of the text.
    if (labelFunction != null) {
      addFilter(new BoundAction(Bindings.createObjectBinding(
        () -> ActionText.ofOption(labelFunction.apply(this.field.getText())),
        this.field.textProperty())));
    }
  }

  StringProperty textProperty() {
    return this.field.textProperty();
  }

  void setText(String text) {
    this.field.setText(text);
  }

  void setPromptText(String text) {
    this.field.setPromptText(text);
  }

  void setTooltip(Tooltip tooltip) {
    this.field.setTooltip(tooltip);
  }

  Node getNode() {
    return this.container;
  }
}
