package uk.co.mivotor.utils.webview;

import javafx.scene.Node;

import uk.co.mivotor.utils.progress.Action;

/**
 * A simple view containing UI that can be fed data with actions run post-load.
 */
public interface ScriptableView {

  /**
   * The action is meant to run once the content has loaded.
   */
  void load(String url, Action onLoadAction);

  /**
   * May return null when the script cannot be run.
   */
  Object executeScript(String script);

  Node getNode();
}
