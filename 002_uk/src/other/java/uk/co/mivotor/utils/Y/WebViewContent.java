/*
 * Shows HTML in a JavaFX WebView that comes from a factory and has its context menu enabled only
 * in debug mode. `load` hands the HTML to the engine. Once the load worker reports SUCCEEDED, it
 * exposes the bridge object to page scripts as `window.java` and then runs the caller's callback.
 * `executeScript` runs JavaScript and returns its value. On a JSException it logs the error,
 * queues an error dialog, and returns null.
 */
package uk.co.mivotor.utils.Y;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.web.WebView;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id649765253;

public class WebViewContent implements ScriptableView {

  private static final Logger LOG = LogManager.getLogger(WebViewContent.class);
  private WebView webView;
  private Object javaBridge;
  private ChangeListener<Worker.State> loadListener;

  public WebViewContent(final id649765253 analyticsService, Object javaBridge, boolean debug) {
    webView = uk.co.mivotor.utils.z.id142006137.id1986286646(analyticsService, "javafx-vis");
    webView.setContextMenuEnabled(debug);
    this.javaBridge = javaBridge;
  }

  @Override
  public final void load(String html, uk.co.mivotor.utils.q.id142006137 executeOnLoad) {
    // The listener is added after loadContent is called. The listener of an earlier call is
    // removed first, so only the latest load callback fires.
    if (loadListener != null) {
      webView.getEngine().getLoadWorker().stateProperty().removeListener(loadListener);
    }
    webView.getEngine().loadContent(html);

    // register root java object and listen for load finished
    loadListener = (observable, oldState, newState) -> {
      if (newState == Worker.State.SUCCEEDED) {
        JSObject win = (JSObject) webView.getEngine().executeScript("window");
        // Setting the member after loading finishes makes the bridge reachable from page scripts
        // as `window.java`, and it is in place before the callback runs.
        win.setMember("java", javaBridge);
        executeOnLoad.call();
      }
    };
    webView.getEngine().getLoadWorker().stateProperty().addListener(loadListener);
  }

  @Override
  public final Object executeScript(String script) {

    Object result = null;

    try {
      result = webView.getEngine().executeScript(script);
    } catch (JSException ex) {
      LOG.error(() -> "Javascript error " + ex, ex);

      // `runLater` queues the error dialog on the JavaFX application thread, so it appears only
      // after this method has returned.
      Platform.runLater(() -> uk.co.mivotor.utils.V.c.b.id406866189.id1986286646(
          uk.co.mivotor.utils.V.g.id142006137.id1986286646(webView),
          uk.co.mivotor.utils.w.id142006137.id1986286646("dialog.javascripterror.title"),
          ex.getLocalizedMessage(), new ButtonType[0]));
    }
    // Null means either that the script failed or that it produced no value.
    return result;
  }

  @Override
  public final Node getNode() {
    return webView;
  }
}
