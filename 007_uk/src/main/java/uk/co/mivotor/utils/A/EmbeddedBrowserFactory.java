/*
 * Builds embedded browsers, falling back to a placeholder when the web component cannot be loaded,
 * and keeps each WebView-backed browser it builds in a static queue so they can be released
 * together. create tries up to three times to construct a WebView. It then sets a default style
 * sheet and a new per-user-agent data directory on the engine before wrapping and queueing the
 * browser. dispose and disposeAll release a browser and drop it from the queue; placeholders are
 * never queued.
 */
package uk.co.mivotor.utils.A;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.z.FileHelper;

public final class EmbeddedBrowserFactory {

    private static final Logger LOG = LogManager.getLogger(EmbeddedBrowserFactory.class);

    /**
     * Browsers built by createWebViewBrowser and not yet disposed; a plain LinkedList with no
     * synchronisation of its own.
     */
    private static final Queue<EmbeddedBrowser> browsers = new LinkedList<>();

    private EmbeddedBrowserFactory() {
    }

    /**
     * A WebViewNotSupportedException from the retries becomes an UnavailableEmbeddedBrowser, so
     * callers get a placeholder node instead of that exception.
     */
    public static EmbeddedBrowser create(AppDirs context, String userAgent) {
        LOG.info("Creating Embedded Browser for: {}", userAgent);
        EmbeddedBrowser embeddedBrowser;
        try {
            embeddedBrowser = createWebViewBrowser(context, userAgent);
        } catch (WebViewNotSupportedException e) {
            embeddedBrowser = new UnavailableEmbeddedBrowser();
        }
        return embeddedBrowser;
    }

    private static WebViewBrowser createWebViewBrowser(AppDirs context, String userAgent) throws WebViewNotSupportedException {
        WebView webView = createWebView();
        final WebEngine engine = webView.getEngine();
        engine.setUserStyleSheetLocation(EmbeddedBrowserFactory.class.getResource("/css/default_webview.css").toExternalForm());
        engine.setUserDataDirectory(createUserDataDir(context, userAgent).toFile());
        WebViewBrowser webkitBrowser = new WebViewBrowser(webView);
        browsers.add(webkitBrowser);
        return webkitBrowser;
    }

    public static void disposeAll() {
        LOG.info("Disposing of {} WebEngine's", browsers.size());
        // Iterates over a copy because dispose removes each browser from the queue, which would
        // otherwise change the collection during forEach.
        final LinkedList<EmbeddedBrowser> engines = new LinkedList<>(browsers);
        engines.forEach(EmbeddedBrowserFactory::dispose);
    }

    public static void dispose(EmbeddedBrowser browser) {
        browser.dispose();
        browsers.remove(browser);
    }

    private static WebView createWebView() throws WebViewNotSupportedException {
        final SecureRandom rand = new SecureRandom();
        int count = 0;
        int retries = 2;
        // Retry after a random delay; give up once the retries are used up
        for (; ; ) {
            try {
                return new WebView();
            } catch (LinkageError e) {
                final int c = count + 1;
                LOG.error(() -> "Failed to create WebView after attempt " + c + ". " + e, e);
                // Worked count: attempts 1 and 2 fail with count 0 and 1, both below 2, so each
                // sleeps 0 to 5 seconds; attempt 3 fails with count 2 and throws, giving three
                // attempts in all.
                if (count++ < retries) {
                    Uninterruptibles.sleepUninterruptibly(rand.nextInt(6), TimeUnit.SECONDS);
                } else {
                    LOG.fatal("Giving up after {} attempts", c);
                    throw new WebViewNotSupportedException();
                }
            }
        }
    }

    private static Path createUserDataDir(AppDirs context, String userAgent) {
        final Path dataDir = context.getTempDir();
        final Path webviewTempDir = dataDir.resolve("webview");

        try {
            FileHelper.mkdirs(webviewTempDir.toFile());
            // Named with the user agent, a dash and a random suffix, so successive calls get
            // distinct directories under the webview folder.
            return Files.createTempDirectory(webviewTempDir, userAgent + '-');
        } catch (IOException e) {
            LOG.warn("Failed to create tempDir for: {} reason: {} ", userAgent, e, e);
            // This fallback path is not created here and is the same for every call with this user
            // agent.
            return webviewTempDir.resolve(userAgent);
        }
    }
}
