package uk.co.mivotor.utils.aa;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;
import javafx.scene.Node;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.d.b.ErrorDialogs;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * A thin facade wrapping a {@code "javafx-vis"} web engine, adding convenience methods for
 * loading pages and interacting with the JavaScript runtime.
 *
 */
public class JavaFxScriptHost implements ScriptHost {

    private static final Logger LOG = LogManager.getLogger(JavaFxScriptHost.class);

    private final uk.co.mivotor.utils.A.EmbeddedBrowser engine;
    private final Object bridge;

    /**
     * Constructs a {@link JavaFxScriptHost} with a new web engine.
     *
     * @param config for the underlying engine
     * @param bridge once a page has loaded, this object is inserted into
     *               JavaScript under the {@code java} variable
     * @param debug not used
     */
    public JavaFxScriptHost(final AppDirs config,
                              final uk.co.mivotor.ui.javafx.countries.ChoroplethVisJavaBridge bridge,
                              boolean debug) {
        this.engine = uk.co.mivotor.utils.A.EmbeddedBrowserFactory.create(config, "javafx-vis");
        // The boolean is passed to the engine right after it is made and before any page loads.
        engine.setContextMenuEnabled(false);
        this.bridge = bridge;
    }

    /**
     * Asynchronously load the page given by {@code url} then run the {@code onLoad} callback.
     *
     * @param url to load
     * @param onLoad to run
     */
    @Override
    public final void loadPage(String url, uk.co.mivotor.utils.r.VoidCall onLoad) {
        engine.load(url);
        // The listener is attached after the load starts; the load runs asynchronously, so on the
        // FX thread it is still in place before the SUCCEEDED state is reached.
        onLoad(onLoad);
    }

    /**
     * Execute {@code script} in the engine and return the result. On a JavaScript error an
     * error dialog is shown and {@code null} is returned.
     *
     * @param script the JavaScript statement
     * @return the result of the script after executing
     */
    @Override
    public final Object evaluate(String script) {
        Object result = null;
        try {
            // Only JSException is caught; any other runtime error from the script reaches the
            // caller.
            result = engine.executeScript(script);
        } catch (JSException ex) {
            LOG.error(() -> "Javascript error " + ex, ex);
            // The dialog is posted to the FX application thread because evaluate may be called
            // from elsewhere.
            Platform.runLater(() -> {
                var uiContext = uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(engine.getNode());
                ErrorDialogs.create(uiContext, uk.co.mivotor.utils.x.Messages.getString("dialog.javascripterror.title"),
                        ex.getLocalizedMessage());
            });
        }
        return result;
    }

    /**
     * Return this {@link ScriptHost}'s view.
     *
     * @return the view node
     */
    @Override
    public final Node getView() {
        return engine.getNode();
    }

    /**
     * Subscribe to the engine's page loading state.
     *
     * @param onLoad the callback to run once the page is fully loaded
     */
    private void onLoad(uk.co.mivotor.utils.r.VoidCall onLoad) {
        // The listener is never removed, so each loadPage adds another; later loads also rerun the
        // callbacks of earlier calls.
        engine.addLoadStateListener((value, oldState, newState) -> {
            if (newState == Worker.State.SUCCEEDED) {
                // The bridge is set again on every successful load, because a new page starts with
                // a fresh window object.
                JSObject htmlWindow = (JSObject) engine.executeScript("window");
                htmlWindow.setMember("java", bridge);
                onLoad.call();
            }
        });
    }
}
