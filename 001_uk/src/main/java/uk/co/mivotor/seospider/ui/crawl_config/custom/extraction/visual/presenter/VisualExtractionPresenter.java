/*
 * Drives the visual custom extraction screen by wiring property listeners on the extraction model
 * to three HTML views. A settings view renders the live page, and two viewer pages show the
 * fetched source HTML and the rendered HTML. A URL change checks the content type, loads the page
 * and fetches its source. Each view's worker state callback then injects the Java bridge and runs
 * scripts or htmlViewer.showHTML, and it clears that view's loaded flag. Clearing a flag, changing
 * the selection or editing a selector re-applies the current rule's selector to every view whose
 * state is DONE.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Timer;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Worker;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Connection;
import org.w3c.dom.Document;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ExtractionBridge;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ExtractionUtils;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.JavaBridge;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.PlaceholderState;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionStage;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view.CopyElementMenu;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view.ExtractionEditorView;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view.ExtractionEditorView;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.ExtractionVisualPane;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a.ViewerEvents;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.timer.TimerFactory;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.progress.Action;

public class VisualExtractionPresenter implements ViewerEvents {

    private static final Logger log = LogManager.getLogger(VisualExtractionPresenter.class);

    private final ExtractionModel model;
    private final ExtractionEditorView browser;
    private final JavaBridge javaBridge;
    /**
     * Held in a field so observeSelectorText can remove this same instance before adding it again;
     * a fresh lambda on each call would never match on removal.
     */
    private final ChangeListener<String> selectorTextListener = (observable, oldValue, newValue) -> refreshSelectors();

    public VisualExtractionPresenter(
            ExtractionModel model,
            ExtractionEditorView browser
    ) {
        this.model = model;
        this.browser = browser;
        // The bridge gets the model and this presenter; bindJavaBridge later exposes it to each
        // loaded page as window.java.
        this.javaBridge = new ExtractionBridge(model, this);
        // COMPLETE is judged by the rules' preview state, RENDERED_HTML by the fetch state and
        // SOURCE_HTML by the load state, each through its own handler.
        this.model.getProgress().stageProperty().addListener((observable, oldValue, newValue) -> {
            switch (newValue) {
                case COMPLETE -> handleXPathState();
                case RENDERED_HTML -> handleRegexState();
                case SOURCE_HTML -> handleCssPathState();
            }
        });
        this.model.getFetcher().urlProperty().addListener((observable, oldValue, newValue) -> {
            String url = newValue;
            // Changes made while the fetcher is inactive are ignored here, so no load or fetch
            // starts for them.
            if (this.model.getFetcher().isActive()) {
                log.info("Visual Custom Extraction loading URL {}", url);
                // All three states are marked loaded before any view loads, so the html
                // listeners below reload the viewer pages during this URL change.
                this.model.getFetcher().getRules().setProcessed(true);
                this.model.getFetcher().getFetchState().setLoaded(true);
                this.model.getFetcher().getLoadState().setLoaded(true);
                // Clears the failed flag on all three states before the new load begins.
                setLoading(false);
                // validateContentType makes its own request for the URL before either load starts,
                // and only a positive result lets the page load and the source fetch go ahead.
                if (validateContentType(url)) {
                    // The settings view renders the live page, while the model fetches the raw
                    // source separately.
                    this.browser.getSettingsNode().load2(url);
                    this.model.fetchSourceHtml(url);
                } else {
                    // An unsupported content type marks every state failed and blanks both HTML
                    // copies, so no selector is pushed to the views.
                    setLoading(true);
                    this.model.getFetcher().setRenderedHtml("");
                    this.model.getFetcher().setSourceHtml("");
                }
            }
        });
        this.model.getFetcher().sourceHtmlProperty().addListener((observable, oldValue, newValue) -> {
            // The viewer page is only reloaded while the source state is flagged loaded;
            // handleSourceHtmlState clears the flag after each show.
            if (this.model.getFetcher().getFetchState().loadedProperty().get()) {
                // Both viewers load the same bundled htmlviewer page; their HTML content is
                // injected later, once that page's worker reaches SUCCEEDED.
                String indexUrl = ExtractionVisualPane.class
                        .getResource("/visualcustomextraction/htmlviewer/index.html").toExternalForm();
                this.browser.getExpressionNode().load2(indexUrl);
            }
        });
        this.model.getFetcher().renderedHtmlProperty().addListener((observable, oldValue, newValue) -> {
            // Same gate as the source listener, but using the load state's loaded flag and the
            // preview view.
            if (this.model.getFetcher().getLoadState().loadedProperty().get()) {
                String indexUrl = ExtractionVisualPane.class
                        .getResource("/visualcustomextraction/htmlviewer/index.html").toExternalForm();
                this.browser.getPreviewNode().load2(indexUrl);
            }
        });
        // A placeholder state change re-runs a stage handler only when the current stage is the
        // one that state governs.
        this.model.getFetcher().getRules().previewStateProperty().addListener((observable, oldValue, newValue) -> {
            if (this.model.getProgress().getStage() == ExtractionStage.COMPLETE) {
                handleXPathState();
            }
        });
        this.model.getFetcher().getLoadState().extractionStateProperty().addListener((observable, oldValue, newValue) -> {
            if (this.model.getProgress().getStage() == ExtractionStage.SOURCE_HTML) {
                handleCssPathState();
            }
        });
        this.model.getFetcher().getFetchState().extractionStateProperty().addListener((observable, oldValue, newValue) -> {
            if (this.model.getProgress().getStage() == ExtractionStage.RENDERED_HTML) {
                handleRegexState();
            }
        });
        // Each loading flag dropping to false re-applies the current selector to its view; becoming
        // true does nothing.
        this.model.getFetcher().getRules().processedProperty()
                .addListener((observable, oldValue, newValue) -> callUnless(newValue, this::pushXPathToScript));
        // The load state's flag drives the preview view and the fetch state's flag drives the
        // expression view, matching the views whose showHTML calls clear those flags.
        this.model.getFetcher().getLoadState().loadedProperty()
                .addListener((observable, oldValue, newValue) -> callUnless(newValue, this::selectXPathInViewer));
        this.model.getFetcher().getFetchState().loadedProperty()
                .addListener((observable, oldValue, newValue) -> callUnless(newValue, this::selectCssPathInViewer));
        // The selector text listener is added to the selected rule on every selection change, at
        // most once per rule, so a selector edit refreshes once.
        this.model.getSession().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
            refreshSelectors();
            observeSelectorText();
        });
        // Attaches the text listener to the rule selected at construction, since the selection
        // listener only fires on later changes.
        observeSelectorText();
    }

    @Override
    public final void setUrl(String url) {
        model.getFetcher().setActive(false);
        model.getFetcher().setUrl(url);
        model.getFetcher().setActive(true);
    }

    @Override
    public final void onMainViewerState(Worker.State state) {
        model.getFetcher().getRules().setLoadState(state);
        if (state == Worker.State.SUCCEEDED) {
            bindJavaBridge(browser.getSettingsNode());
            // pathutils.js runs before utils.js; a failure in either marks the rules state failed
            // but does not stop the document read from being scheduled.
            loadScript("pathutils.js");
            loadScript("utils.js");
            // Read the loaded document once the configured delay has passed
            Timer timer = TimerFactory.create("BrowserPresenter");
            // Timer.schedule takes milliseconds, so a wait time of 5000 reads the document about
            // five seconds later; a negative value makes schedule throw IllegalArgumentException.
            long delay = model.getSession().getWaitTime();
            // The document is read only after the render wait time, letting page scripts finish; the
            // read itself is moved to the FX thread.
            timer.schedule(new RenderTask(this), delay);
        } else if (isSettled(state)) {
            model.getFetcher().getRules().setProcessed(false);
        }
    }

    @Override
    public final void onSourceViewerState(Worker.State state) {
        model.getFetcher().getFetchState().setWorkerState(state);
        if (state == Worker.State.SUCCEEDED) {
            bindJavaBridge(browser.getExpressionNode());
            boolean success = (boolean) browser.getExpressionNode()
                    .executeScript2("htmlViewer.showHTML(\"" + StringEscapeUtils
                            .escapeJava(model.getFetcher().getSourceHtml()) + "\");");
            model.getFetcher().getFetchState().setFailed(!success);
            model.getFetcher().getFetchState().setLoaded(false);
        } else if (isSettled(state)) {
            model.getFetcher().getFetchState().setLoaded(false);
        }
    }

    @Override
    public final void onRenderedViewerState(Worker.State state) {
        model.getFetcher().getLoadState().setWorkerState(state);
        if (state == Worker.State.SUCCEEDED) {
            bindJavaBridge(browser.getPreviewNode());
            boolean success = (boolean) browser.getPreviewNode()
                    .executeScript2("htmlViewer.showHTML(\"" + StringEscapeUtils
                            .escapeJava(model.getFetcher().getRenderedHtml()) + "\");");
            model.getFetcher().getLoadState().setFailed(!success);
            model.getFetcher().getLoadState().setLoaded(false);
        } else if (isSettled(state)) {
            model.getFetcher().getLoadState().setLoaded(false);
        }
    }

    @Override
    public final void onElementPicked(String s, Double width, Double height) {
        // The picked string goes into a copy menu, which is sized in the editor with the width and
        // height the page reported.
        final CopyElementMenu menu = new CopyElementMenu(s);
        browser.setPreferredSize(menu, width, height);
    }

    /**
     * All three stage handlers share one shape: a DONE state runs a stage-specific editor action
     * (reset, focusSearch or refresh), and any other state is handed to the editor's search key
     * handler.
     */
    private void handleXPathState() {
        PlaceholderState state = model.getFetcher().getRules().getPreviewState();
        if (state == PlaceholderState.DONE) {
            browser.reset();
        } else {
            showPlaceholder(state);
        }
    }

    private void handleCssPathState() {
        PlaceholderState state = model.getFetcher().getLoadState().getExtractionState();
        if (state == PlaceholderState.DONE) {
            browser.focusSearch();
        } else {
            showPlaceholder(state);
        }
    }

    private void handleRegexState() {
        PlaceholderState state = model.getFetcher().getFetchState().getExtractionState();
        if (state == PlaceholderState.DONE) {
            browser.refresh();
        } else {
            showPlaceholder(state);
        }
    }

    private void showPlaceholder(PlaceholderState state) {
        browser.setSearchKeyHandler(state);
    }

    /**
     * Called from RenderTask on the timer's background thread; the read is posted with
     * Platform.runLater because the web view's document may only be touched on the JavaFX thread.
     */
    final void scheduleDocumentRead() {
        Platform.runLater(this::readDocument);
    }

    /**
     * Reads the named script from the classpath folder /visualcustomextraction/utils/ as UTF-8 and
     * runs it in the settings view, which is the only view these helpers are loaded into.
     */
    private void loadScript(String fileName) {
        try {
            String script = IOUtils.toString(
                    getClass().getResourceAsStream("/visualcustomextraction/utils/" + fileName),
                    StandardCharsets.UTF_8);
            browser.getSettingsNode().executeScript2(script);
        } catch (IOException | JSException e) {
            log.warn("Failed to run visual custom extraction setup scripts", e);
            // A helper script that fails to load marks the settings view failed, since hover and
            // select then cannot work.
            model.getFetcher().getRules().setFailed(true);
        }
    }

    /**
     * Redone on each SUCCEEDED state, because every newly loaded page has its own window object
     * without the java member.
     */
    private void bindJavaBridge(HtmlView htmlView) {
        JSObject window;
        window = (JSObject) htmlView.executeScript2("window");
        window.setMember("java", javaBridge);
    }

    /**
     * A null document skips parsing, so the rendered HTML stays as it was.
     */
    private void readDocument() {
        Document document;
        document = browser.getSettingsNode().getDocument2();
        if (document != null) {
            model.getFetcher().parseRenderedHtml(document);
        }
    }

    /**
     * model.getRule() is read on each call, so the listener follows whichever rule is current;
     * removing it first keeps repeated calls on the same rule from stacking listeners.
     */
    private void observeSelectorText() {
        model.getRule().expressionProperty().removeListener(selectorTextListener);
        model.getRule().expressionProperty().addListener(selectorTextListener);
    }

    private static void callUnless(boolean condition, Action action) {
        if (!condition) {
            action.call();
        }
    }

    /**
     * Sends the current selector to the settings view's helper script, but only when the rules'
     * preview state is DONE. An XPath first has any attribute part removed by stripAttribute. Both
     * kinds are escaped with escapeEcmaScript because they go inside a single-quoted JavaScript
     * string, so a[title='x'] becomes a[title=\'x\'] instead of ending the literal early.
     */
    private void pushXPathToScript() {
        String selector = model.getRule().getExpression();
        if (model.getFetcher().getRules().getPreviewState() == PlaceholderState.DONE) {
            if (model.getRule().isXpath()) {
                String xpathWithoutAttribute = ExtractionUtils.stripAttribute(selector);
                xpathWithoutAttribute = StringEscapeUtils.escapeEcmaScript(xpathWithoutAttribute);
                browser.getSettingsNode()
                        .executeScript2(
                                "visualCustomExtractionUtils.handleXPathUpdated('"
                                        + xpathWithoutAttribute + "');"
                        );
            } else {
                selector = StringEscapeUtils.escapeEcmaScript(selector);
                browser.getSettingsNode()
                        .executeScript2(
                                "visualCustomExtractionUtils.handleCSSPathUpdated('"
                                        + selector + "');"
                        );
            }
        }
    }

    /**
     * The preview view is gated by the load state and the expression view by the fetch state, so a
     * view is only driven after its showHTML call reported DONE.
     */
    private void selectXPathInViewer() {
        if (model.getFetcher().getLoadState().getExtractionState() == PlaceholderState.DONE) {
            selectInViewer(browser.getPreviewNode());
        }
    }

    private void selectCssPathInViewer() {
        if (model.getFetcher().getFetchState().getExtractionState() == PlaceholderState.DONE) {
            selectInViewer(browser.getExpressionNode());
        }
    }

    /**
     * Uses the same stripping and escaping as pushXPathToScript, but calls
     * htmlViewer.selectByXPath or selectByCSSPath inside the given viewer page.
     */
    private void selectInViewer(HtmlView htmlView) {
        String selector = model.getRule().getExpression();
        if (model.getRule().isXpath()) {
            String xpathWithoutAttribute = ExtractionUtils.stripAttribute(selector);
            xpathWithoutAttribute = StringEscapeUtils.escapeEcmaScript(xpathWithoutAttribute);
            htmlView.executeScript2("htmlViewer.selectByXPath('" + xpathWithoutAttribute + "');");
        } else {
            selector = StringEscapeUtils.escapeEcmaScript(selector);
            htmlView.executeScript2("htmlViewer.selectByCSSPath('" + selector + "');");
        }
    }

    /**
     * Applies the current selector to the settings view and both viewers; each call checks its own
     * state, so views not yet DONE are skipped.
     */
    private void refreshSelectors() {
        pushXPathToScript();
        selectCssPathInViewer();
        selectXPathInViewer();
    }

    /**
     * Settled here means READY, SUCCEEDED, CANCELLED or FAILED; the callers test SUCCEEDED before
     * this.
     */
    private static boolean isSettled(Worker.State state) {
        return state != Worker.State.SCHEDULED && state != Worker.State.RUNNING;
    }

    /**
     * Writes the same value to the failed flag of all three states: the URL listener passes false
     * before a load and true for an unsupported content type.
     */
    private void setLoading(boolean loading) {
        model.getFetcher().getRules().setFailed(loading);
        model.getFetcher().getFetchState().setFailed(loading);
        model.getFetcher().getLoadState().setFailed(loading);
    }

    // Treats the URL as valid when the check itself fails
    private boolean validateContentType(String url) {
        boolean valid = true;
        try {
            // This request blocks until the response arrives. ignoreContentType makes jsoup return
            // non-HTML responses instead of throwing, so their type can be inspected.
            Connection.Response response = model.connectTo(url).ignoreContentType(true).execute();
            String contentType = response.contentType();
            // A response without a content type counts as unsupported, and no viewer is loaded for
            // it.
            valid = contentType != null && ContentType2.isHtml(contentType);
            if (!valid) {
                log.warn("Content type {} of URL {} not supported", contentType, url);
            }
        } catch (IOException | IllegalArgumentException e) {
            log.warn("Failed to validate content type for {}", url, e);
        }
        return valid;
    }

}
