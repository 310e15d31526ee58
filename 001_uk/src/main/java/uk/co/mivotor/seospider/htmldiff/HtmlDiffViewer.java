package uk.co.mivotor.seospider.htmldiff;

import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.property.StringProperty;
import javafx.concurrent.Worker;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToolBar;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.util.resource.ResourceServer;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.ClipboardUtils;

/**
 * HTML Diff Viewer class. Uses {@link HtmlView} to render the diff page.
 */
public class HtmlDiffViewer implements HtmlDiffViewerJavaBridge {

  private static final Logger logger = LogManager.getLogger(HtmlDiffViewer.class);
  private static final AnalyticsTracker tracker = new AnalyticsTracker("HTML Diff Viewer");
  private static final String pagePath = "/htmldiff/html_diff.html";
  private static final String workerPath = "/htmldiff/js/worker.js";
  private static final String diffJsPath = "/htmldiff/js/diff.min.js";
  private static final String diff2HtmlJsPath = "/htmldiff/js/diff2html.min.js";
  private static final String diff2HtmlCssPath = "/htmldiff/css/diff2html.min.css";
  private final BorderPane root;
  private final Supplier<SystemLevelConfig> configSupplier;
  private final ResourceServer resourceServer = new ResourceServer();
  private final String resourceUrl;
  
  private HtmlView webView = null;
  private boolean loaded = false;
  private boolean closed = false;
  private Runnable pendingAction = null;

  /**
   * Construct a new HTML Diff Viewer
   * 
   * @param configSupplier a supplier for a {@link SystemLevelConfig} object
   */
  public HtmlDiffViewer(final Supplier<SystemLevelConfig> configSupplier) {
    root = new BorderPane();
    
    this.configSupplier = configSupplier; 
    this.resourceUrl = startResourceServer();
  }

  /**
   * Dispose of this HTML Diff Viewer 
   */
  public final void dispose() {
    resourceServer.stop();
    if (webView != null) {
      HtmlViewFactory.dispose(webView);
      webView = null;
    }
    loaded = false;
    closed = true;
    pendingAction = null;
  }
  
  /**
   * Loads the HTML Diff Viewer ready for use. 
   * 
   * @param pendingAction an action to run once the page is loaded
   * @return true if loading was started
   */
  public final boolean load(final Runnable pendingAction) {
    // A viewer loads at most once and cannot be reused after dispose().
    boolean result = !loaded && !closed;
    
    if (result) {
      this.pendingAction = pendingAction;
      
      webView = HtmlViewFactory.create(configSupplier.get().getSpiderConfig().getLocation(), "html-diff");
      // Once the page has loaded, the bridge is exposed as window.java, which lets the page call
      // updated() and handleCopy(). The viewer counts as loaded only after that succeeds.
      webView.addLoadStateListener((obs, oldState, newState) -> {
        if (newState == Worker.State.SUCCEEDED) {
          try {
            final var window = (JSObject) webView.executeScript2("window");
            window.setMember("java", this);
            
            loaded = true;
            
            if (this.pendingAction != null) {
              this.pendingAction.run();
              // The pending action runs only once, on the first successful load.
              this.pendingAction = null;
            }
          } catch (JSException ignored) { 
            logger.info("Load failure: {}", ignored.getMessage());
            // If the bridge cannot be set up, the page is loaded again, and this listener then
            // tries once more.
            resetView();
          }
        }
      });
      
      // Custom context menu with a copy action
      ContextMenu menu = new ContextMenu();
      final MenuItem copy = new MenuItem(UiStrings.translate("context.menu.copy"));
      copy.setOnAction((e) -> {
        tracker.track("Copy");
        // The copy is done by the page script, which hands the text back through handleCopy.
        webView.executeScript2("copy()");
      });
      menu.getItems().add(copy);
      
      webView.setOnContextMenuRequested((e) -> {
        menu.show(webView.getNode(), e.getScreenX(), e.getScreenY());
        e.consume();
      });
      
      webView.getNode().addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {
        // A secondary click must not hide the menu, because that click is also what opens it.
        if (menu.isShowing() && e.getButton() != MouseButton.SECONDARY) {
          menu.hide();
        }
      });
      
      resetView();
    }
    
    return result;
  }
  
  /**
   * @return the custom node for the view
   */
  public final Node getView() {
    return root;
  }
  
  /**
   * Sets custom Titles for the panes
   * 
   * @param originalTitle title for the original text. 
   * @param modifiedTitle title for the modified text
   */
  public final void setTitles(String originalTitle, String modifiedTitle) {
    final var orig = new Label(originalTitle);
    final var modified = new Label(modifiedTitle);
    
    // Allow them to grow and expand to same size
    orig.setMaxWidth(Double.MAX_VALUE);
    modified.setMaxWidth(Double.MAX_VALUE);
    HBox.setHgrow(orig, Priority.ALWAYS);
    HBox.setHgrow(modified, Priority.ALWAYS);
    
    root.setTop(new ToolBar(orig, modified));
  }

  /**
   * Binds a custom Titles for the panes
   * @param originalTitle for the original text
   * @param modifiedTitle for the modified text
   */
  public final void bindTitles(StringProperty originalTitle, StringProperty modifiedTitle) {
    final var orig = new Label();
    orig.textProperty().bind(originalTitle);
    final var modified = new Label();
    modified.textProperty().bind(modifiedTitle);

    // Allow them to grow and expand to same size
    orig.setMaxWidth(Double.MAX_VALUE);
    modified.setMaxWidth(Double.MAX_VALUE);
    HBox.setHgrow(orig, Priority.ALWAYS);
    HBox.setHgrow(modified, Priority.ALWAYS);

    root.setTop(new ToolBar(orig, modified));
  }
  
  /**
   * Updates the viewer with a new diff
   * 
   * @param originalRaw the original text
   * @param modifiedRaw the modified text
   */
  public final void updateDiff(final String originalRaw,
      final String modifiedRaw) {
    // Calls made before the page has loaded are dropped.
    if (loaded) {
      // The spinner stays in place until the page calls updated() to show the rendered diff.
      root.setCenter(Placeholders.createSpinner(UiStrings.translate("general.loading")));
      
      // Both texts are escaped because they are placed inside single-quoted literals in the script
      // call.
      final String original = StringEscapeUtils.escapeEcmaScript(originalRaw);
      final String modified = StringEscapeUtils.escapeEcmaScript(modifiedRaw);
      final boolean dark = (Theme.DARK == configSupplier.get().getDisplayConfig().getTheme());
      
      webView.executeScript2(String.format("update('%s', '%s', '%s')",
          original,
          modified,
          dark ? "dark" : "light"));
    }
  }
  
  /**
   * Binds to changes in the provided properties to update the Diff.
   * 
   * @param originalRaw the original text
   * @param modifiedRaw the modified text
   */
  public final void bindDiff(final StringProperty originalRaw,
      final StringProperty modifiedRaw) {
    // A change to either property diffs both current values; getValueSafe turns null into an empty
    // string.
    originalRaw.addListener((c, oldValue, newValue) -> {
      updateDiff(originalRaw.getValueSafe(), modifiedRaw.getValueSafe());
    });
    modifiedRaw.addListener((c, oldValue, newValue) -> {
      updateDiff(originalRaw.getValueSafe(), modifiedRaw.getValueSafe());
    });
    
    updateDiff(originalRaw.getValueSafe(), modifiedRaw.getValueSafe());
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void updated() {
    // This is called from the page once it has rendered the diff.
    root.setCenter(webView.getNode());
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void handleCopy(final String text) {
    // Deferred to the FX thread because it is called from script.
    Platform.runLater(() -> {
      ClipboardUtils.copyToClipboard(text);
    });
  }
  
  private void resetView() {
    webView.load2(resourceUrl);
  }
  
  private String startResourceServer() {
    String url = null;
    
    try {
      resourceServer.start();
      
      resourceServer.publishStatic(diffJsPath);
      resourceServer.publishStatic(diff2HtmlJsPath);
      resourceServer.publishStatic(diff2HtmlCssPath);
      resourceServer.publishStatic(workerPath);
      
      // The page is published last, after the scripts and stylesheet it uses. Its URL is null if
      // the server fails to start.
      url = resourceServer.publishStatic(pagePath);
    } catch (Exception ignored) {
      logger.warn("Unable for start Resource Server");
    }
    
    return url;
  }
}
