/*
 * Builds embedded browsers. create tries to construct a JavaFX WebView, gives it a default
 * stylesheet and its own temporary user data directory, records it in a shared set and wraps it,
 * and falls back to a placeholder view when construction keeps failing. dispose takes a view off
 * that set and unloads it only if it was still recorded, so a second dispose of the same view does
 * nothing. Every access to the set is synchronized on the set itself.
 */
package uk.co.mivotor.utils.browser;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.AppDirs;

public final class HtmlViewFactory {
	private static final Logger LOG = LogManager.getLogger(HtmlViewFactory.class);

	// Weakly tracks the WebViews created here that have not been disposed yet, so that
	// dispose only disposes a view that is still live.
	private static final Set<WebView> liveViews = Collections.newSetFromMap(new WeakHashMap<>());

	private HtmlViewFactory() {
	}

	public static HtmlView create(AppDirs context, String name) {
		LOG.info("Creating Embedded Browser for: {}", name);

		// Only WebViewNotSupportedException leads to the placeholder; any other exception during
		// setup reaches the caller.
		try {
			return createWebViewBrowser(context, name);
		} catch (WebViewNotSupportedException ignore) {
		}

		// WebView could not be created, show a placeholder instead
		return new UnavailableEmbeddedBrowser();
	}

	private static WebViewEmbeddedBrowser createWebViewBrowser(AppDirs context, String name) throws WebViewNotSupportedException {
		final WebView webView = createWebView();
		webView.getEngine().setUserStyleSheetLocation(HtmlViewFactory.class.getResource("/css/default_webview.css").toExternalForm());
		webView.getEngine().setUserDataDirectory(createTempDataDir(context, name).toFile());

		synchronized (liveViews) {
			liveViews.add(webView);
		}

		return new WebViewEmbeddedBrowser(webView);
	}

	public static void dispose(HtmlView s) {
		final Node node = s.getNode();
		if (node instanceof WebView) {
			final WebView wv = (WebView) node;
			boolean isLive;
			synchronized (liveViews) {
				isLive = liveViews.remove(wv);
			}

			if (isLive) {
				s.dispose2();
			}
		}
	}

	/**
	 * Creates a browser named dummy and discards it; its WebView stays in the weak set only until
	 * it is garbage collected.
	 */
	public static void warmUp(AppDirs context) {
		HtmlViewFactory.create(context, "dummy");
	}

	// Tries up to three times to create a WebView, sleeping a random 0-5 seconds between attempts
	private static WebView createWebView() throws WebViewNotSupportedException {
		final SecureRandom rand = new SecureRandom();
		for (int i = 0; ; i++) {
			try {
				return new WebView();
			} catch (LinkageError err) {
				final int attempt = i + 1;
				LOG.error(() -> "Failed to create WebView after attempt " + attempt + ". " + err, err);

				// With i counting from 0, the first two failures sleep and retry, and the third
				// failure throws.
				if (i >= 2) {
					LOG.fatal("Giving up after {} attempts", attempt);
					throw new WebViewNotSupportedException();
				}

				Uninterruptibles.sleepUninterruptibly(rand.nextInt(6), TimeUnit.SECONDS);
			}
		}
	}


	private static Path createTempDataDir(AppDirs context, String name) {
		Path parentPath = context.getTempDir().resolve("webview");

		try {
			FileUtils2.ensureDirectory(parentPath.toFile());

			// createTempDirectory appends a generated suffix to the name and dash, so views with
			// the same name still get distinct directories.
			return Files.createTempDirectory(parentPath, name + "-");
		} catch (IOException ex) {
			LOG.warn("Failed to create tempDir for: {} reason: {} ", name, ex, ex);
			// This fallback path is returned without being created.
			return parentPath.resolve(name);
		}
	}
}
