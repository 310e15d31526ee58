/*
 * Creates JavaFX WebViews, retrying construction when a LinkageError occurs, and gives each view a
 * default user style sheet and its own temporary user-data directory under the app's temp dir.
 * Created views stay in a static queue until dispose2 removes them. tempDataDir wipes the data
 * root only when no other view is live, so the queue must already hold the new view before the
 * directory is chosen. warmUp creates a throwaway view and only logs an unsupported failure.
 */
package uk.co.mivotor.utils.webview;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.files.FileUtils2;

public final class WebViewFactory {

  private static final Logger logger = LogManager.getLogger(WebViewFactory.class);

  /**
   * Views created and not yet disposed; tempDataDir reads the size of this queue.
   */
  private static final Queue<WebView> liveViews = new LinkedList<>();

  private WebViewFactory() {}

  public static WebView create(AppDirs dirs, String prefix) {
    logger.info("Creating WebView for: {}", prefix);
    final WebView view = createWebView();

    final WebEngine engine = view.getEngine();
    engine.setUserStyleSheetLocation(
        WebViewFactory.class.getResource("/css/default_webview.css").toExternalForm()
    );

    // This must come before tempDataDir, which expects the new view to be in the queue already and
    // so counts it as one.
    liveViews.add(view);

    engine.setUserDataDirectory(tempDataDir(dirs, prefix).toFile());

    return view;
  }

  public static void dispose2(WebView view) {
    final WebEngine engine = view.getEngine();
    engine.dispose();
    liveViews.remove(view);
  }

  /**
   * Creates a dummy WebView at start up; a failure is only logged.
   */
  public static void warmUp(AppDirs dirs) {
    try {
      create(dirs, "dummy");
    } catch (WebViewUnsupportedException e) {
      logger.warn("Failed to create dummy WebView on start up {}", e, e);
    }
  }

  private static WebView createWebView() {

    WebView ret = null;

    // The delay between attempts is random, from 0 to 5 whole seconds.
    final SecureRandom r = new SecureRandom();
    final int retryCount = 3;
    for (int i = 0; i < retryCount; i++) {
      try {
        ret = new WebView();
        break;
      } catch (LinkageError e) {
        int finalI = i + 1;
        logger.error(() -> "Failed to create WebView after attempt " + finalI + ". " + e, e);
        // With three attempts, failures on attempts 1 and 2 sleep and retry, and a third failure
        // throws.
        if (i < retryCount - 1) {
          Uninterruptibles.sleepUninterruptibly(r.nextInt(6), TimeUnit.SECONDS);
        } else {
          logger.fatal("Giving up after {} attempts", finalI);
          throw new WebViewUnsupportedException();
        }
      }
    }
    return Objects.requireNonNull(ret);
  }

  private static Path tempDataDir(AppDirs dirs, String prefix) {

    final Path dataRoot = dirs.getTempDir().resolve("webview");
    Path ret;
    try {
      // Wipes earlier views' data dirs before making a new one, but only when no other view is
      // live (the calling view is already in the live list).
      if (liveViews.size() <= 1) {
        FileUtils2.cleanDirectory(dataRoot.toFile());
      }
      // The new directory's name is the prefix plus a dash plus a random suffix, for example
      // "dummy-" followed by digits.
      ret = Files.createTempDirectory(dataRoot, prefix + "-");
    } catch (IOException e) {
      logger.warn("Failed to create tempDir for: {} reason: {} ", prefix, e, e);
      // The fallback is just a path under the data root; nothing here creates that directory.
      ret = dataRoot.resolve(prefix);
    }

    return ret;
  }
}
