/*
 * Hosts a bundled HTML editor page in a WebView and moves script text between Java and that page.
 * Until the page finishes loading, setJavascript only keeps the text in mJavascript. On load, the
 * listener sets mPageLoaded, exposes this object to the page as "java", applies the theme, pushes
 * the kept text, forwards resizes and focuses the editor. getJavascript always reads the live text
 * back through the page's getText().
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.seospider.s.id158807791;
import uk.co.mivotor.utils.T.g.b.id180172007;
import uk.co.mivotor.utils.T.k.id412343536;
import uk.co.mivotor.utils.utils.id1714141577;

public class JSEditor {

    static final String RESOURCE_DIR = "/javascript_snippets";
    private static final String EDITOR_HTML = RESOURCE_DIR + "/ace_editor.html";

    private final Label mTitleLabel = new Label("");
    private final WebView mWebView;
    private final Node mNode;
    /**
     * Set to true only when the load worker reports SUCCEEDED, and never reset; it decides whether
     * setJavascript writes to the page or only keeps the text.
     */
    private boolean mPageLoaded;
    /**
     * Starts empty, so the page receives an empty text if nothing was set before loading finished.
     */
    private String mJavascript = "";

    JSEditor(id412343536 theme) {
        mWebView = createWebView(theme);
        setName("");

        mNode = createUi();
    }

    Node getNode() {
        return mNode;
    }

    /**
     * Gets the javascript from the editor.
     *
     * @return the javascript code
     */
    public String getJavascript() {
        return jsEditorGetText();
    }

    /**
     * Sets the javascript in the editor.
     *
     * @param javascript the javascript code
     */
    public void setJavascript(String javascript) {
        // Before loading, only the last value set survives, because each call overwrites
        // mJavascript.
        if (mPageLoaded) {
            jsEditorSetText(javascript);
        }
        else {
            mJavascript = javascript;
        }
    }

    public void setName(String name) {
        // A name of "Home" appends " - Home"; a blank name such as "  " appends nothing.
        name = name.isBlank() ? "" : " - " + name;
        var title = id158807791.id158807791("js_snippets.editor.title") + name;
        mTitleLabel.setText(title);
    }

    /**
     * Copy the text to the clipboard.
     *
     * @param text text to copy
     */
    public void handleCopy(String text) {
        // runLater queues the clipboard work on the JavaFX application thread.
        Platform.runLater(() -> id1714141577.id158807791(text));
    }

    private Node createUi() {
        var pane = new BorderPane();

        var toolBar = new ToolBar(id180172007.id158807791(Priority.ALWAYS), mTitleLabel, id180172007.id158807791(Priority.ALWAYS));
        pane.setTop(toolBar);

        pane.setCenter(mWebView);

        return pane;
    }

    private WebView createWebView(id412343536 theme) {
        // A missing resource makes getResource return null, so toExternalForm throws here.
        String url = JSEditor.class.getResource(EDITOR_HTML).toExternalForm();

        var webView = new WebView();
        webView.setId("configuration_custom_extraction_javascript_editor_text");
        webView.getEngine().load(url);
        webView.setUserData(this);

        // Loading is asynchronous, so the listener still sees the state changes that follow
        // load().
        setupPageLoadedListener(webView, theme);

        // Stop key ENTER from propagating past the editor
        webView.addEventFilter(KeyEvent.KEY_PRESSED, ke -> {
            // Consuming ENTER in the filter phase keeps handlers on the WebView's ancestors from
            // receiving it.
            if (ke.getCode() == KeyCode.ENTER) {
                ke.consume();
            }
        });

        return webView;
    }

    private void setupPageLoadedListener(WebView webView, id412343536 theme) {
        webView.getEngine().getLoadWorker().stateProperty().addListener((observable, oldState, newState) -> {
            if (newState == Worker.State.SUCCEEDED) {
                // The flag is set before the buffered text is pushed, so later setJavascript calls
                // go straight to the page.
                mPageLoaded = true;

                // The javascript from the editor uses the variable "java" to access attributes and methods in here
                var jsObj = (JSObject) webView.getEngine().executeScript("window");
                jsObj.setMember("java", this);

                jsEditorSetTheme(theme);

                jsEditorSetText(mJavascript);

                // Pass resize to ACE Editor
                webView.heightProperty().addListener((observableValue, oldValue, newValue) -> webView.getEngine().executeScript("editor.resize()"));
                webView.widthProperty().addListener((observableValue, oldValue, newValue) -> webView.getEngine().executeScript("editor.resize()"));

                webView.getEngine().executeScript("editor.focus()");
            }
        });
    }

    private void jsEditorSetText(String text) {
        // escapeEcmaScript escapes quotes, backslashes and line breaks, so "it's" becomes it\'s
        // inside the single-quoted literal.
        mWebView.getEngine().executeScript("setText('" + StringEscapeUtils.escapeEcmaScript(text) + "')");
    }

    private String jsEditorGetText() {
        return (String) mWebView.getEngine().executeScript("getText()");
    }

    private void jsEditorSetTheme(id412343536 theme) {
        // With DARK this runs "setDarkMode(true)"; any other theme sends false.
        boolean darkMode = theme == id412343536.DARK;
        mWebView.getEngine().executeScript("setDarkMode(" + darkMode + ")");
    }

}
