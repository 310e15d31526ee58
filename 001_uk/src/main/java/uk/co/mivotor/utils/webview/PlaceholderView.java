/*
 * Stands in for a scriptable view by showing centred placeholder text on a white pane. Loading
 * does nothing, so the load action is never run.
 */
package uk.co.mivotor.utils.webview;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.progress.Action;

public final class PlaceholderView implements ScriptableView {

  private final StackPane pane;

  /**
   * Creates a simple component that displays some placeholder text with the given text.
   */
  public PlaceholderView(final String text) {
    pane = new StackPane(
        Placeholders.createTextBox(text, TextAlignment.CENTER, "placeholder_text"));
    pane.setStyle("-fx-background-color:white");
  }

  @Override
  public final void load(final String url, final Action onLoadAction) {
    // Nothing to do
  }

  @Override
  public final Object executeScript(final String script) {
    // No script engine exists, so every script yields null.
    return null;
  }

  @Override
  public final Node getNode() {
    return pane;
  }

}
