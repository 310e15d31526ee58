/*
 * Runs find, next and previous over the preview page by evaluating calls on a search object
 * defined by a bundled script. The constructor installs that script after every successful load
 * and sets ready only if the install does not throw. Until then, and whenever a call throws, the
 * searches return "0" without reaching the page. Otherwise each returns the script's result as a
 * string.
 */
package seo.spider.ui.markdown;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javafx.concurrent.Worker;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.browser.HtmlView;

/// [SearchableSource] over the preview's web view, running the search through the `window.sfSearch` script that is
/// installed on each successful load.
final class PreviewSearch implements SearchableSource {

    private static final Logger logger = LogManager.getLogger(PreviewSearch.class);
    private static final String SCRIPT_PATH = "/markdown_preview/markdown_preview.js";
    private static final String ZERO = "0";

    private final HtmlView engine;
    private boolean ready;

    PreviewSearch(HtmlView engine) {
        this.engine = engine;
        engine.addLoadStateListener((obs, o, n) -> {
            if (n == Worker.State.SUCCEEDED) {
                // Cleared first so that a failed install after a reload leaves searches answering
                // "0".
                this.ready = false;
                try {
                    engine.executeScript2(loadScript());
                    this.ready = true;
                } catch (RuntimeException e) {
                    logger.warn(() -> "Failed to install the preview search: " + e, e);
                }
            }
        });
    }

    @Override
    public final String find(String query) {
        // Escaping the query keeps quotes or backslashes in it from ending the single-quoted
        // JavaScript string literal.
        return evaluate("window.sfSearch.find('%s')".formatted(StringEscapeUtils.escapeEcmaScript(query)));
    }

    @Override
    public final String next() {
        return evaluate("window.sfSearch.next()");
    }

    @Override
    public final String previous() {
        return evaluate("window.sfSearch.previous()");
    }

    private String evaluate(String script) {
        var count = ZERO;
        if (this.ready) {
            try {
                count = String.valueOf(this.engine.executeScript2(script));
            } catch (RuntimeException e) {
                logger.warn(() -> "Search failed: " + e, e);
            }
        }
        return count;
    }

    /**
     * Reads the bundled script as UTF-8; a missing resource or a read error is logged and yields
     * an empty string.
     */
    private static String loadScript() {
        var script = "";
        try (InputStream input = PreviewSearch.class.getResourceAsStream(SCRIPT_PATH)) {
            if (input == null) {
                logger.warn(() -> "No script at " + SCRIPT_PATH);
            } else {
                script = IOUtils.toString(input, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            logger.warn(() -> "Failed to read " + SCRIPT_PATH + ": " + e, e);
        }
        return script;
    }
}
