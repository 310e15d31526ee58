package uk.co.mivotor.utils.webview;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;
import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Renders web content within the JavaFX UI and exposes a Java bridge object to its scripts.
 */
public class JavaFxWebView implements ScriptableView {

  private static final Logger LOG = LogManager.getLogger(JavaFxWebView.class);

  private final HtmlView engine;
  private final Object bridge;
  private Action onLoadAction;
  private boolean loadListenerAdded;

  /**
   * Creates a new view for the given javascript bridge.
   */
  public JavaFxWebView(final AppDirs appDirs, final Object bridge, final boolean debug) {
    this.engine = HtmlViewFactory.create(appDirs, "javafx-vis");
    this.engine.setContextMenuEnabled(debug);
    this.bridge = bridge;
  }

  @Override
  public final void load(final String url, final Action onLoadAction) {
    // The listener is added once, after the first load starts; later loads reuse it with the
    // latest action.
    this.onLoadAction = onLoadAction;
    this.engine.load2(url);

    if (this.loadListenerAdded) {
      return;
    }
    this.loadListenerAdded = true;
    this.engine.addLoadStateListener((obs, oldState, newState) -> {
      if ((newState == Worker.State.SUCCEEDED)) {
        // The bridge is exposed under the name "java" only after a successful load.
        final JSObject win = (JSObject) this.engine.executeScript2("window");
        // Definitions into JS
        win.setMember("java", bridge);
        // Custom onLoad action
        this.onLoadAction.call();
      }
    });
  }

  @Override
  public final Object executeScript(final String script) {
    Object result = null;
    try {
      result = this.engine.executeScript2(script);
    } catch (final JSException e) {
      LOG.error(() -> "Javascript error " + e, e);
      // Shown later on the FX thread; the caller still receives null.
      Platform.runLater(() -> AlertDialogs.showAndWait(FxThreads.findOwnerWindow(this.engine.getNode()),
          UiStrings.translate("dialog.javascripterror.title"), e.getLocalizedMessage()));
    }
    return result;
  }

  @Override
  public final Node getNode() {
    return this.engine.getNode();
  }

}
