package uk.co.mivotor.utils.viswebview;

import javafx.scene.Node;

import uk.co.mivotor.utils.functional.Callback;

/** This interface is to abstract what web view we use. */
public interface VisWebView {
  /** Release resources associated with the web view */
  void release();

  /**
   * Load a HTML web page.
   *
   * @param path path to the HTML file
   * @param callback function called once the page has loaded
   */
  void loadPage(String path, Callback callback);

  /**
   * Load content directly into the web view.
   *
   * @param html the content to be loaded.
   * @param callback the function called once the content has been loaded.
   */
  void loadContent(String html, Callback callback);

  /**
   * Execute a Javascript function.
   *
   * @param script the script to execute
   */
  Object executeScript(String script);

  /**
   * The node corresponding to the web view. This may for the null view be a placeholder containing
   * an error message.
   */
  Node getNode();
}
