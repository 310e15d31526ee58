/*
 * Used when no web view can be created: shows a centered error message on a white background.
 * Loads do nothing and never call their callbacks, and scripts return null.
 */
package uk.co.mivotor.utils.viswebview;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.ui.javafx.util.PlaceholderUtils;

public class NullVisWebView implements VisWebView {

  private final StackPane placeholder;

  public NullVisWebView(String errorMessage) {
    placeholder =
        new StackPane(
            PlaceholderUtils.createTextPlaceholder(errorMessage, TextAlignment.CENTER));
    placeholder.setStyle("-fx-background-color:white");
  }

  @Override
  public void release() {
    // nothing to do
  }

  @Override
  public void loadPage(String path, Callback callback) {
    // nothing to do
  }

  @Override
  public void loadContent(String html, Callback callback) {
    // nothing to do
  }

  @Override
  public Object executeScript(String script) {
    return null; // nothing to do
  }

  @Override
  public Node getNode() {
    return placeholder;
  }
}
