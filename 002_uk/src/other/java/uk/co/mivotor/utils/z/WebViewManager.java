/*
 * Creates JavaFX WebViews that use a bundled style sheet and a per-consumer data directory,
 * retrying construction when it fails with a linkage error. Each view is kept in a shared static
 * queue from creation until disposeWebView removes it. warmUp does one creation at start up so
 * that missing WebView support is logged early.
 */
package uk.co.mivotor.utils.z;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id649765253;
import uk.co.mivotor.utils.y.FileUtil;

/**
 * Simple wrapper class for a coherent strategy for creating/disposing of/tracking usage of WebView.
 */
public final class WebViewManager {
  private static final Logger LOG = LogManager.getLogger(WebViewManager.class);
  /**
   * Static and shared by every caller; a view is added at creation and leaves only through
   * disposeWebView.
   */
  private static final Queue<WebView> views = new LinkedList<>();

  private WebViewManager() {}

  public static WebView createWebView(id649765253 context, String consumer) {
    LOG.info("Creating WebView for: {}", consumer);
    final WebView view = newWebView();
    view.getEngine()
        .setUserStyleSheetLocation(
            WebViewManager.class.getResource("/css/default_webview.css").toExternalForm());
    views.add(view);
    view.getEngine().setUserDataDirectory(tempDir(context, consumer).toFile());
    return view;
  }

  public static void disposeWebView(WebView view) {
    view.getEngine().dispose();
    views.remove(view);
  }

  /**
   * Creates a dummy WebView so that a failure to create WebViews surfaces at start up.
   */
  public static void warmUp(id649765253 context) {
    try {
      createWebView(context, "dummy");
    } catch (WebViewNotSupportedException e) {
      LOG.warn(
          "Failed to create dummy WebView on start up {}",
          e,
          e);
    }
  }

  private static WebView newWebView() {
    WebView view = null;
    final SecureRandom random = new SecureRandom();
    int attempts = 3;
    int attempt = 0;
    // Three tries: after the first and second linkage errors the thread sleeps a random 0 to 5
    // seconds, and the third failure logs fatally and throws WebViewNotSupportedException.
    while (attempt < attempts) {
      try {
        view = new WebView();
        break;
      } catch (LinkageError e) {
        final int attemptNumber = attempt + 1;
        LOG.error(() -> "Failed to create WebView after attempt " + attemptNumber + ". " + e, e);
        if (attempt < attempts - 1) {
          Uninterruptibles.sleepUninterruptibly(random.nextInt(6), TimeUnit.SECONDS);
        } else {
          LOG.fatal("Giving up after {} attempts", attemptNumber);
          throw new WebViewNotSupportedException();
        }
      }
      attempt++;
    }
    // The loop ends only by break with a view or by the throw, so view is set here.
    return Objects.requireNonNull(view);
  }

  private static Path tempDir(id649765253 context, String consumer) {
    final Path parent = context.id185793919().resolve("webview");
    Path tempDir;
    try {
      FileUtil.ensureDirectory(parent.toFile());
      tempDir = Files.createTempDirectory(parent, consumer + "-");
    } catch (IOException e) {
      LOG.warn("Failed to create tempDir for: {} reason: {} ", consumer, e, e);
      // Falls back to the consumer name under the parent, without the generated suffix.
      tempDir = parent.resolve(consumer);
    }
    return tempDir;
  }
}
