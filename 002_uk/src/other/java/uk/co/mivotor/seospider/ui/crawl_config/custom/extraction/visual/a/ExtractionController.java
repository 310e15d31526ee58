/*
 * Handles events from three web viewers (main, rendered and source) and keeps them in step with
 * the shared model. The constructor registers model listeners. A stage change picks one of the
 * three show handlers. A URL change is checked for content type and then loaded into the main
 * viewer. Other listeners reload the bundled HTML viewer page, rerun the handler of the active
 * stage, or push the current selection path into the viewers as script calls. Each viewer state
 * callback records the `Worker.State` in the model. On SUCCEEDED it also installs the bridge as
 * `window.java`; the main viewer then runs helper scripts and reads the document later from a
 * `Timer`.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Timer;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Connection;
import org.w3c.dom.Document;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.VisualExtractionPane;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.id1434253325;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.id247932021;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id1986286646;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id185793919;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id234677204;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.JavaBridge;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id406866189;

/**
 * Extraction viewer UI events handler
 */
public class ExtractionController implements ViewerEvents {

    private static final Logger LOG = LogManager.getLogger(ExtractionController.class);

    /**
     * Shared model; every listener and callback reads and writes viewer state through it rather
     * than keeping state here.
     */
    private final id1434253325 model;
    private final id185793919 view;

    /**
     * Single bridge instance exposed to every viewer page, so JS calls from any viewer reach the
     * same model and this controller.
     */
    private final JavaBridge bridge;

    /**
     * @param m model
     * @param v view
     */
    public ExtractionController(final id1434253325 m, final id1986286646 v) {
        model = m;
        view = v;

        bridge = new uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id1986286646(m, this);

        // Stage listener; only the three listed stage values trigger a handler, and any other
        // value is ignored.
        m.id406866189().id142006137()
                .addListener((o, ov, nv) -> {
                    switch ((id247932021) nv) {
                        case COMPLETE:
                            handleComplete();
                            break;
                        case SOURCE_HTML:
                            handleSourceHtml();
                            break;
                        case RENDERED_HTML:
                            handleRenderedHtml();
                            break;
                        default:
                            break;
                    }
                });

        // Loads a new main URL; nothing happens while `m.id185793919().id406866189()` is false.
        m.id185793919().id234677204()
                .addListener((o, ov, s) -> {
                    if (!m.id185793919().id406866189()) {
                        return;
                    }

                    LOG.info("Visual Custom Extraction loading URL {}", s);

                    // Sets the same flag on all three viewer parts before loading; each
                    // `on*ViewerState` clears it when that viewer succeeds or stops.
                    m.id185793919().id1986286646().id142006137(true);
                    m.id185793919().id142006137().id142006137(true);
                    m.id185793919().id185793919().id142006137(true);

                    // Clears earlier failure marks first, so a previously failed URL does not
                    // leave the viewers failed.
                    setFailed(false);

                    // Performs a blocking HTTP request inside the listener before the page is
                    // loaded.
                    if (isSupportedContentType(s)) {
                        v.id142006137().load(s);

                        m.id1986286646(s);
                    } else {
                        // Unsupported content: all viewers are marked failed and two model strings
                        // are emptied instead of loading.
                        setFailed(true);

                        m.id185793919().id185793919("");
                        m.id185793919().id142006137("");
                    }
                });

        // Reloads the bundled viewer page into the engine used by `onRenderedViewerState` while
        // that viewer's flag is false; the page's SUCCEEDED state then injects the stored HTML.
        m.id185793919().id247932021()
                .addListener((o, ov, nv) -> {
                    if (!m.id185793919().id142006137().id185793919()) {
                        v.id185793919()
                                .load(VisualExtractionPane.class.getResource(
                                        "/visualcustomextraction/htmlviewer/index.html").toExternalForm());
                    }
                });

        // Same as above for the engine used by `onSourceViewerState`.
        m.id185793919().id1491090013()
                .addListener((o, ov, nv) -> {
                    if (!m.id185793919().id185793919().id185793919()) {
                        v.id406866189()
                                .load(VisualExtractionPane.class.getResource(
                                        "/visualcustomextraction/htmlviewer/index.html").toExternalForm());
                    }
                });

        // A viewer's state change reruns its show handler only while the stage is the one that
        // viewer serves.
        m.id185793919().id1986286646().id142006137()
                .addListener((o, ov, nv) -> {
                    if (m.id406866189().id1986286646() == id247932021.COMPLETE) {
                        handleComplete();
                    }
                });

        m.id185793919().id185793919().id142006137()
                .addListener((o, ov, nv) -> {
                    if (m.id406866189().id1986286646() == id247932021.SOURCE_HTML) {
                        handleSourceHtml();
                    }
                });

        m.id185793919().id142006137().id142006137()
                .addListener((o, ov, nv) -> {
                    if (m.id406866189().id1986286646() == id247932021.RENDERED_HTML) {
                        handleRenderedHtml();
                    }
                });

        // Viewers user interaction
        m.id185793919().id1986286646().id406866189()
                .addListener((o, ov, ni) -> runUnless(ni, this::sendSelectionUpdate));
        m.id185793919().id185793919().id406866189()
                .addListener((o, ov, ni) -> runUnless(ni, this::selectInSourceViewer));
        m.id185793919().id142006137().id406866189()
                .addListener((o, ov, ni) -> runUnless(ni, this::selectInRenderedViewer));

        // Listen selected element
        m.id142006137().id()
                .addListener((o, ov, nv) -> {
                    refreshSelections();

                    // reattach listener
                    bindSelectionListener();
                });

        bindSelectionListener();
    }

    /**
     * Callback for update on viewers url property
     */
    @Override
    public final void setUrl(final String url) {
        model.id185793919().id1986286646(false);

        model.id185793919().id1986286646(url);

        model.id185793919().id1986286646(true);
    }

    @Override
    public final void onMainViewerState(final Worker.State s) {
        // The state is stored before any other step, so handlers that read it see the new value.
        model.id185793919().id1986286646().id1986286646(s);

        // The bridge is installed first, then `pathutils.js`, then `utils.js`. The DOM read is
        // delayed by `model.id142006137().id185793919()` milliseconds on a timer thread.
        if (s == Worker.State.SUCCEEDED) {
            exposeBridge(view.id142006137());
            runSetupScript("pathutils.js");
            runSetupScript("utils.js");

            new Timer().schedule(new LoadDocumentTask(this), model.id142006137().id185793919());
        } else if (isFinished(s)) {
            model.id185793919().id1986286646().id142006137(false);
        }

    }

    @Override
    public final void onRenderedViewerState(final Worker.State s) {
        model.id185793919().id142006137().id1986286646(s);

        if (s == Worker.State.SUCCEEDED) {
            exposeBridge(view.id185793919());

            // The stored HTML is escaped with `escapeJava` so it fits inside the double-quoted JS
            // literal. A false result from `showHTML` marks this viewer failed.
            boolean pageReloaded = (Boolean) view.id185793919()
                    .executeScript("htmlViewer.showHTML(\"" + StringEscapeUtils.escapeJava(
                            model.id185793919().id1434253325()) + "\");");

            model.id185793919().id142006137().id1986286646(!pageReloaded);
            model.id185793919().id142006137().id142006137(false);
        } else if (isFinished(s)) {
            model.id185793919().id142006137().id142006137(false);
        }
    }

    @Override
    public final void onSourceViewerState(final Worker.State s) {
        model.id185793919().id185793919().id1986286646(s);

        if (s == Worker.State.SUCCEEDED) {
            exposeBridge(view.id406866189());

            boolean pageReloaded = (Boolean) view.id406866189()
                    .executeScript("htmlViewer.showHTML(\"" + StringEscapeUtils.escapeJava(
                            model.id185793919().id499292051()) + "\");");

            model.id185793919().id185793919().id1986286646(!pageReloaded);
            model.id185793919().id185793919().id142006137(false);
        } else if (isFinished(s)) {
            model.id185793919().id185793919().id142006137(false);
        }
    }

    @Override
    public final void onElementPicked(final String path, final Double x, final Double y) {
        // Wraps the picked path and hands it to the view with the mouse position.
        id234677204 e = new id234677204(path);
        view.id1986286646(e, x, y);
    }

    /**
     * Show callback on main viewer complete
     */
    private void handleComplete() {
        id406866189 loiterState;
        // DONE shows the finished view; any other state is passed to the view as it is.
        if ((loiterState = model.id185793919().id1986286646().id1986286646())
                == id406866189.DONE) {
            view.id();
        } else {
            applyViewerUpdate(loiterState);
        }
    }

    /**
     * Show callback on source code viewer complete
     */
    private void handleSourceHtml() {
        id406866189 loiterState;
        if ((loiterState = model.id185793919().id185793919().id1986286646())
                == id406866189.DONE) {
            view.id1434253325();
        } else {
            applyViewerUpdate(loiterState);
        }
    }

    /**
     * Show callback on rendered viewer complete
     */
    private void handleRenderedHtml() {
        id406866189 loiterState;
        if ((loiterState = model.id185793919().id142006137().id1986286646())
                == id406866189.DONE) {
            view.id234677204();
        } else {
            applyViewerUpdate(loiterState);
        }
    }

    /**
     * Passes the viewer state to the view
     */
    private void applyViewerUpdate(final id406866189 loiterState) {
        view.id1986286646(loiterState);
    }

    /**
     * Loads the main viewer document on the FX application thread
     */
    final void loadDocumentLater() {
        // Called from the timer thread, so the DOM read is moved onto the FX thread.
        Platform.runLater(this::loadDocument);
    }

    /**
     * Loads helper scripts into HTML viewer to use with hover/select functionality
     */
    private void runSetupScript(final String name) {
        // Scripts come from the classpath under `/visualcustomextraction/utils/`. A read or script
        // error is logged and marks the main viewer failed instead of propagating.
        try {
            final String src = IOUtils.toString(
                    getClass().getResourceAsStream("/visualcustomextraction/utils/" + name),
                    StandardCharsets.UTF_8);

            view.id142006137().executeScript(src);
        } catch (IOException | JSException e) {
            LOG.warn("Failed to run visual custom extraction setup scripts", e);

            model.id185793919().id1986286646().id1986286646(true);
        }
    }

    /**
     * Exposes Java to JS. This allows to call Java methods from JS
     *
     * @param engine reference to webkit instance
     */
    private void exposeBridge(final WebEngine engine) {
        // A new page load gives the page a new `window`, so this runs on each SUCCEEDED state and
        // makes the bridge callable from JS as `window.java`.
        JSObject jsobj = (JSObject) engine.executeScript("window");
        jsobj.setMember("java", bridge);
    }

    /**
     * Feeds the main viewer document into model
     */
    private void loadDocument() {
        Document d = view.id142006137().getDocument();
        // The document is null if no page is loaded, so the model keeps its previous document.
        if (d != null) {
            model.id185793919().id1986286646(d);
        }
    }

    /**
     * Selection change listener
     */
    private void bindSelectionListener() {
        // Each call adds one more listener; it is called once at construction and again on every
        // change of the selected element.
        model.id1986286646().id406866189()
                .addListener((o, ov, nv) -> refreshSelections());
    }

    /**
     * Runs callback if input variable is false
     *
     * @param userInteracted value
     * @param callback       action
     */
    private static void runUnless(boolean userInteracted, uk.co.mivotor.utils.q.id142006137 callback) {
        if (!userInteracted) {
            callback.call();
        }
    }

    /**
     * Passes highlighted UI element to JS side
     */
    private void sendSelectionUpdate() {
        // Acts only when the main viewer state is DONE. In XPath mode the path is first converted
        // by the helper; either way it is escaped for a single-quoted JS literal, so a path such
        // as `a'b` is sent as `a\'b`.
        final String path = model.id1986286646().id185793919();
        if (model.id185793919().id1986286646().id1986286646() == id406866189.DONE) {
            if (model.id1986286646().id499292051()) {
                final String dst = StringEscapeUtils.escapeEcmaScript(
                        uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id185793919.id1986286646(path));
                view.id142006137().executeScript(
                        "visualCustomExtractionUtils.handleXPathUpdated('" + dst + "');");
            } else {
                final String dst = StringEscapeUtils.escapeEcmaScript(path);
                view.id142006137().executeScript(
                        "visualCustomExtractionUtils.handleCSSPathUpdated('" + dst + "');");
            }
        }
    }

    /**
     * Passes selected UI element to source code viewer
     */
    private void selectInSourceViewer() {
        if (model.id185793919().id185793919().id1986286646() == id406866189.DONE) {
            selectElement(view.id406866189());
        }
    }

    /**
     * Passes selected UI element to rendered HTML viewer
     */
    private void selectInRenderedViewer() {
        if (model.id185793919().id142006137().id1986286646() == id406866189.DONE) {
            selectElement(view.id185793919());
        }
    }

    /**
     * Passes selected UI element to JS side
     */
    private void selectElement(final WebEngine e) {
        // Same path conversion and escaping as `sendSelectionUpdate`, but it calls the
        // `htmlViewer` selection functions of the given engine.
        final String path = model.id1986286646().id185793919();
        if (model.id1986286646().id499292051()) {
            final String dst = StringEscapeUtils.escapeEcmaScript(
                    uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.id185793919.id1986286646(path));
            e.executeScript("htmlViewer.selectByXPath('" + dst + "');");
        } else {
            final String dst = StringEscapeUtils.escapeEcmaScript(path);
            e.executeScript("htmlViewer.selectByCSSPath('" + dst + "');");
        }
    }

    /**
     * Refreshes around text field highlighted element
     */
    private void refreshSelections() {
        // Updates the main viewer, then the rendered viewer, then the source viewer; each call
        // checks its own DONE state.
        sendSelectionUpdate();
        selectInRenderedViewer();
        selectInSourceViewer();
    }

    /**
     * Whether the worker is neither scheduled nor running
     */
    private static boolean isFinished(final Worker.State s) {
        // READY, SUCCEEDED, FAILED and CANCELLED count as finished; callers test SUCCEEDED before
        // this.
        return s != Worker.State.SCHEDULED && s != Worker.State.RUNNING;
    }

    /**
     * Set failure status for viewers
     */
    private void setFailed(final boolean failed) {
        model.id185793919().id1986286646().id1986286646(failed);
        model.id185793919().id142006137().id1986286646(failed);
        model.id185793919().id185793919().id1986286646(failed);
    }

    /**
     * Detect whether content type is supported by HTML visual viewer
     */
    private boolean isSupportedContentType(final String url) {
        // Starts as true, so a URL whose check throws an `IOException` or
        // `IllegalArgumentException` is still loaded.
        boolean status = true;
        try {
            // `ignoreContentType(true)` stops jsoup rejecting non-HTML responses, so the type can
            // be read and tested here.
            final Connection.Response r = model.id142006137(url).ignoreContentType(true).execute();
            final String ctype = r.contentType();

            // A missing content type counts as unsupported.
            status = ctype != null && uk.co.mivotor.utils.f.id1986286646.id142006137(ctype);

            if (!status) {
                LOG.warn("Content type {} of URL {} not supported", ctype, url);
            }
        } catch (IOException | IllegalArgumentException e) {
            LOG.warn("Failed to validate content type for {}", url, e);
        }
        return status;
    }
}
