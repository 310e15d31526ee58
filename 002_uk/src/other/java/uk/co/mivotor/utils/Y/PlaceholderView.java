package uk.co.mivotor.utils.Y;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

/**
 * A view showing a message in place of a scriptable view.
 */
public final class PlaceholderView implements ScriptableView {

  private final StackPane pane;

  public PlaceholderView(final String message) {
    pane = new StackPane(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(message, TextAlignment.CENTER,
        "placeholder_text"));
    // The white background keeps the placeholder looking like the web view it stands in for.
    pane.setStyle("-fx-background-color:white");
  }

  /**
   * No content is loaded and executeOnLoad is never called.
   */
  @Override
  public void load(String html, uk.co.mivotor.utils.q.id142006137 executeOnLoad) {
    // do nothing
  }

  @Override
  public Object executeScript(String script) {
    // do nothing
    return null;
  }

  @Override
  public Node getNode() {
    return pane;
  }
}
