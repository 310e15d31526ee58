/*
 * Wraps a JavaFX WebView so that pages or HTML strings can be loaded, scripts run and a Java
 * object exposed to page scripts. Each load replaces the previous state listener with one that, on
 * success, sets the bridge object as the window's "java" member and then runs that load's
 * callback. Script errors are logged and shown in an error dialog rather than thrown.
 */
package uk.co.mivotor.utils.viswebview;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.web.WebView;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.javafx.WebViewUtils;
import uk.co.mivotor.utils.ui.dialogs.alerts.ErrorAlert;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;

public class JavaFxVisWebView implements VisWebView {

  private static final Logger LOG = LogManager.getLogger(JavaFxVisWebView.class);

  private WebView webView;
  private Object javaBridge;

  private ChangeListener<Worker.State> loadListener;

  public JavaFxVisWebView(Object javaBridge) throws WebViewNotSupportedException {
    // Creation may throw WebViewNotSupportedException, which VisWebViewFactory catches to fall
    // back to a message view.
    webView = WebViewUtils.createWebView();
    this.javaBridge = javaBridge;
  }

  @Override
  public void release() {
    // nothing to do
  }

  @Override
  public void loadPage(String path, Callback callback) {
    webView.getEngine().load(path);
    // A new listener is added on every load, replacing the listener of the previous load.
    addLoadListener(callback);
  }

  @Override
  public void loadContent(String html, Callback callback) {
    webView.getEngine().loadContent(html);
    addLoadListener(callback);
  }

  @Override
  public Object executeScript(String script) {
    Object result = null;

    try {
      // Returns whatever the engine converts the script's result to; on a JavaScript exception the
      // result stays null.
      result = webView.getEngine().executeScript(script);
    } catch (JSException e) {
      LOG.error(() -> "Javascript error " + e, e);
      // runLater defers the dialog so that showAndWait runs later on the FX thread instead of
      // blocking this call.
      Platform.runLater(
          () ->
              ErrorAlert.showAndWait(
                  JavaFXHelpers.getWindow(webView),
                  UtilsKeys.getString("dialog.javascripterror.title"),
                  e.getLocalizedMessage()));
    }

    return result;
  }

  @Override
  public Node getNode() {
    return webView;
  }

  private void addLoadListener(Callback callback) {
    // Removing the old listener stops callbacks from earlier loads firing again on later loads.
    if (loadListener != null) {
      webView.getEngine().getLoadWorker().stateProperty().removeListener(loadListener);
    }

    webView
        .getEngine()
        .getLoadWorker()
        .stateProperty()
        .addListener(
            loadListener = (ChangeListener<Worker.State>)
                (observable, oldState, newState) -> {
                  if (newState == Worker.State.SUCCEEDED) {
                    // The bridge is set on every successful load, so each newly loaded page can
                    // reach it.
                    final JSObject win = (JSObject) webView.getEngine().executeScript("window");

                    // Install the java 'bridge' so Javascript has access to us.
                    win.setMember("java", javaBridge);

                    callback.call();
                  }
                });
  }
}
