package uk.co.mivotor.utils.Y;

import javafx.scene.Node;

/**
 * Abstract interface for running JavaScript in a View. Provides one implementation using JavaFX WebView component.
 */
public interface ScriptableView {

  /**
   * Set HTML content in the view.
   *
   * @param html the inlined HTML content
   * @param executeOnLoad action to run after loading.
   */
  void load(String html, uk.co.mivotor.utils.q.id142006137 executeOnLoad);

  /**
   * Execute a JavaScript script contained in the given string. This is a synchronous method.
   *
   * @param script the JavaScript script to run
   * @return the value of the last statement in the script or {@code null} if there is none.
   */
  Object executeScript(String script);

  /**
   * Returns the node to place in the scene graph.
   */
  Node getNode();
}
