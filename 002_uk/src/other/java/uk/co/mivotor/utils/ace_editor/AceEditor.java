/*
 * Hosts a JavaScript editor page in a WebView and drives it through executeScript calls on a
 * global aceEditor object. createWebView reads the builder and wires the context menu, key filter
 * and theme listener. start() loads the page; on a successful load this object is exposed as
 * window.java and aceEditor is created. The page then calls ready(), which pushes the builder
 * settings and stashed text, sets mStarted and runs the start listener once. Before that, text
 * calls use mText and search or highlight calls return defaults.
 */
package uk.co.mivotor.utils.ace_editor;

import java.util.Objects;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.k.id247932021;
import uk.co.mivotor.utils.utils.id1248119542;

public final class AceEditor {
    private static final Logger LOGGER = LogManager.getLogger(AceEditor.class);

    /**
     * Invalid highlight id.
     */
    public static final int INVALID_HIGHLIGHT_ID = -1;
    private static final String RESOURCE_DIR = "/ace_editor";
    /**
     * Resolves to "/ace_editor/ace_editor.html" on the classpath; loadPage turns it into a URL for
     * the WebView.
     */
    private static final String EDITOR_HTML = RESOURCE_DIR + "/ace_editor.html";

    private final WebView mWebView;
    private final SearchTracker mSearchTracker;
    /**
     * Set only at the end of ready() and never cleared, so it stays true while a theme change
     * reloads the page.
     */
    private boolean mStarted;

    /**
     * Run once by ready() and then nulled, so a later theme restart passes null to start and no
     * listener runs again.
     */
    private Runnable mStartedListener = null;
    private Runnable mChangeListener = null;

    /**
     * Stash these until the editor is started.
     */
    private String mText = "";
    /**
     * Assigned inside createWebView, so it is set before any page load can reach ready() or the
     * page-loaded listener.
     */
    private AceEditorBuilder mBuilder;

    AceEditor(AceEditorBuilder builder) {
        mWebView = createWebView(builder);
        mSearchTracker = new SearchTracker();
        mStarted = false;
    }


    /**
     * Start the editor with no listener.
     */
    public void start() {
        // Delegates with a no-op Runnable so ready() always has something to run on first start.
        start(() -> {
            //empty
        });
    }

    /**
     * Start the editor and attach an onReady listener.
     *
     * @param onStarted Runnable to run on Start
     */
    public void start(final Runnable onStarted) {
        mStartedListener = onStarted;
        // Loading is asynchronous; the editor only counts as started once the page calls ready().
        loadPage();
    }

    /**
     * @return Web View.
     */
    public WebView getEditorNode() {
        return mWebView;
    }

    public String getText() {
        if (isStarted()) {
            // Once started the page is the source of truth; a failed script yields "" rather than
            // the stash.
            return getTextFromWebView();
        } else {
            return mText;
        }
    }

    public void setText(String text) {
        // Always stashed so that ready() can push it into the page if the editor is not started
        // yet.
        mText = text;

        if (isStarted()) {
            setTextInWebView(mText);
        }
    }

    public void pasteText(String text) {
        // Not gated by isStarted; a script failure before the page is ready is only logged by
        // safeExecute.
        pasteTextInWebView(text);
    }

    public String find(final String query) {
        if (isStarted()) {
            // Escapes for a single-quoted JavaScript literal, so a query like it's becomes it\'s
            // and cannot end the string early.
            final String sanitisedQuery = StringEscapeUtils.escapeEcmaScript(query);

            try {
                int count = (int) mWebView.getEngine().executeScript(
                        String.format("aceEditor.find('%s')", sanitisedQuery));
                // The page returns the match count; setCount resets the tracker to the first
                // match, so three matches give status "1/3".
                mSearchTracker.setCount(count);
                return mSearchTracker.status();
            } catch (JSException e) {
                LOGGER.warn("Find failure", e);
                // There was a problem searching. Reset the tracker.
                mSearchTracker.setCount(0);
                return mSearchTracker.status();
            }
        } else {
            return mSearchTracker.status();
        }
    }

    /**
     * Move to the next find result.
     *
     * @return New status of search.
     */
    public String findNext() {
        if (isStarted()) {
            try {
                mWebView.getEngine().executeScript("aceEditor.findNext()");
                // The page moves the selection and the tracker mirrors it, wrapping from the last
                // match back to the first.
                mSearchTracker.next();
                return mSearchTracker.status();
            } catch (JSException e) {
                LOGGER.warn("Find next failure", e);
                // There was a problem searching. Reset the tracker.
                mSearchTracker.setCount(0);
                return mSearchTracker.status();
            }
        } else {
            return mSearchTracker.status();
        }
    }

    /**
     * Move to the previous find result.
     *
     * @return New status of search.
     */
    public String findPrevious() {
        if (isStarted()) {
            try {
                mWebView.getEngine().executeScript("aceEditor.findPrevious()");
                // Mirrors the page's move backwards; from the first match the tracker wraps to the
                // last.
                mSearchTracker.previous();
                return mSearchTracker.status();
            } catch (JSException e) {
                LOGGER.warn("Find previous failure", e);
                // There was a problem searching. Reset the tracker.
                mSearchTracker.setCount(0);
                return mSearchTracker.status();
            }
        } else {
            return mSearchTracker.status();
        }
    }

    public int highlight(int startRow, int startColumn, int endRow, int endColumn, String cssClass) {
        // Stays -1 when the editor is not started or the script throws, which removeHighlight then
        // ignores.
        int id = INVALID_HIGHLIGHT_ID;
        if (isStarted()) {
            try {
                id = (int) mWebView.getEngine().executeScript(
                        String.format("aceEditor.highlight(%d, %d, %d, %d, '%s')", startRow, startColumn, endRow, endColumn,
                                cssClass));
            } catch (JSException e) {
                LOGGER.warn("Highlight failure", e);
            }
        }

        return id;
    }

    /**
     * Add a full line highlight.
     *
     * @param row      the row number to highlight
     * @param cssClass the class to apply
     *
     * @return integer id that can be used to remove the highlight, See removeHighlight
     */
    public int highlightLine(int row, String cssClass) {
        int id = INVALID_HIGHLIGHT_ID;
        if (isStarted()) {
            try {
                id = (int) mWebView.getEngine().executeScript(String.format("aceEditor.highlightLine(%d, '%s')", row, cssClass));
            } catch (JSException e) {
                LOGGER.warn("Highlight line failure", e);
            }
        }
        return id;
    }

    public void removeHighlight(int id) {
        // Skips the -1 id returned by failed highlight calls, so no script is sent for it.
        if (id != INVALID_HIGHLIGHT_ID && isStarted()) {
            safeExecute(String.format("aceEditor.removeHighlight(%d)", id));
        }
    }

    public void clearHighlights() {
        if (isStarted()) {
            safeExecute("aceEditor.clearHighlights()");
        }
    }

    /**
     * Save selected text to system clipboard.
     *
     * @param selectedText Text to be saved.
     */
    public void handleCopy(String selectedText) {
        // The clipboard write is deferred to the JavaFX application thread with runLater.
        Platform.runLater(() -> id1248119542.id1986286646(selectedText));
    }

    /**
     * Called from the page's JavaScript when any change has been done in the editor.
     *
     */
    public void changed() {
        if (mChangeListener != null) {
            // Run the listener on the JavaFX application thread
            Platform.runLater(() -> mChangeListener.run());
        }
    }

    /**
     * Called from the page's JavaScript when web view is ready, such as page
     * is loaded and AceEditor is ready.
     *
     */
    public void ready() {
        // Order matters: each setting needs the aceEditor object created by the page-loaded
        // listener, and the change listener is enabled only after the stashed text and wrap mode
        // are applied.
        setReadOnly(mBuilder.readOnly);
        disableDefaultFind(mBuilder.disableDefaultFind);
        setShowLineNumbers(mBuilder.showLineNumbers);
        setTextColor(mBuilder.textColor);
        setShowPrintMargin(mBuilder.showPrintMargin);
        setEditorModeInWebView(mBuilder.editorMode);
        setTextInWebView(mText);
        setWrapText(mBuilder.wrapText);
        registerChangeListener(mBuilder);

        mWebView.heightProperty().addListener((observable, oldValue, newValue) ->
                safeExecute("aceEditor.resize()"));
        mWebView.widthProperty().addListener((observable, oldValue, newValue) ->
                safeExecute("aceEditor.resize()"));

        safeExecute("aceEditor.focus()");

        // Set only after configuration, so calls gated by isStarted reach the page only when it is
        // fully set up.
        mStarted = true;

        if (mStartedListener != null) {
            mStartedListener.run();
            mStartedListener = null;
        }
    }

    private boolean isStarted() {
        // Each call made before start logs an error, including getText and setText reads of the
        // stash.
        if (!mStarted) {
            LOGGER.error("Ace Editor is not started");
        }
        return mStarted;
    }

    private void initialiseContextMenu(WebView webView, boolean readOnly) {
        final ContextMenu contextMenu = new ContextMenu();

        // Paste is offered only for editable editors; Copy is always added.
        if (!readOnly) {
            final String pasteMsg = uk.co.mivotor.utils.w.id142006137.id1986286646("context.menu.paste");
            final MenuItem pasteItem = new MenuItem(pasteMsg);
            pasteItem.setOnAction(a -> {
                id234677204.id1986286646(pasteMsg);
                final String clipText = id1248119542.id1986286646();
                // An empty clipboard sends no script; other text is escaped for the single-quoted
                // JavaScript literal.
                if (!clipText.isEmpty()) {
                    safeExecute(String.format("aceEditor.paste('%s')",
                            StringEscapeUtils.escapeEcmaScript(clipText)));
                }
            });
            contextMenu.getItems().add(pasteItem);
        }

        final String copyMsg = uk.co.mivotor.utils.w.id142006137.id1986286646("context.menu.copy");
        final MenuItem copyItem = new MenuItem(copyMsg);

        copyItem.setOnAction(a -> {
            id234677204.id1986286646(copyMsg);
            safeExecute("aceEditor.copy()");
        });
        contextMenu.getItems().add(copyItem);

        // Shows the menu at the pointer's screen position and consumes the request event.
        webView.setOnContextMenuRequested(event -> {
            contextMenu.show(webView, event.getScreenX(), event.getScreenY());
            event.consume();
        });

        webView.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            // Any click other than the secondary button closes an open menu.
            if (contextMenu.isShowing() && (event.getButton() != MouseButton.SECONDARY)) {
                contextMenu.hide();
            }
        });

    }


    private WebView createWebView(AceEditorBuilder builder) {
        // Assigned before the listeners below are added, since the page-loaded and theme listeners
        // read it.
        mBuilder = builder;

        final WebView webView = uk.co.mivotor.utils.z.id142006137.id1986286646(builder.config, builder.name);
        webView.setId("configuration_ace_editor_text");

        // The WebView carries a reference back to this editor as its user data.
        webView.setUserData(this);
        setupPageLoadedListener(webView);
        initialiseContextMenu(webView, builder.readOnly);

        // Consume Enter key presses.
        webView.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
            // This filter runs before the page sees the event, so consumed Enter presses never
            // reach the editor.
            if (e.getCode() == KeyCode.ENTER) {
                e.consume();
            }
        });

        setupThemeChangeListener(builder);

        return webView;
    }

    private void loadPage() {
        // requireNonNull throws a NullPointerException if the page resource is not on the
        // classpath.
        final String page = Objects.requireNonNull(AceEditor.class.getResource(EDITOR_HTML)).toExternalForm();
        mWebView.getEngine().load(page);
    }

    private void setupPageLoadedListener(WebView webView) {
        webView.getEngine().getLoadWorker().stateProperty().addListener((ov, oldState, newState) -> {
            // Runs on every successful load, including reloads from start or a theme change, so
            // aceEditor is created fresh each time.
            if (newState == Worker.State.SUCCEEDED) {
                try {
                    final JSObject window = (JSObject) webView.getEngine().executeScript("window");
                    window.setMember("java", this);

                    // The flag is concatenated as a JavaScript boolean, giving for example "new
                    // AceEditor(true);" when the theme is DARK.
                    final boolean isDark = mBuilder.themeProperty.getValue() == id247932021.DARK;

                    webView.getEngine()
                            .executeScript("const aceEditor = new AceEditor(" + isDark + ");");
                } catch (JSException e) {
                    // The editor could not be created, so reload the page.
                    loadPage();
                }
            }
        });
    }

    private void setEditorModeInWebView(final String mode) {
        safeExecute("aceEditor.setMode('" + StringEscapeUtils.escapeEcmaScript(mode) + "')");
    }

    private void setTextInWebView(final String text) {
        // Escaping keeps quotes and line breaks inside the literal, e.g. a newline becomes \n and
        // an apostrophe becomes \'.
        safeExecute("aceEditor.setText('" + StringEscapeUtils.escapeEcmaScript(text) + "')");
    }

    private void pasteTextInWebView(final String text) {
        safeExecute("aceEditor.paste('" + StringEscapeUtils.escapeEcmaScript(text) + "')");
    }

    private void setReadOnly(final boolean isReadonly) {
        // Java booleans concatenate as the literals true or false, which the page reads directly.
        safeExecute("aceEditor.setReadOnly(" + isReadonly + ")");
    }

    private void setWrapText(boolean wrapText) {
        safeExecute("aceEditor.setWrapText(" + wrapText + ")");
    }

    private void disableDefaultFind(boolean disableDefaultFind) {
        if (disableDefaultFind) {
            safeExecute("aceEditor.disableDefaultFind()");
        }
    }

    private void setShowLineNumbers(final boolean showLineNumbers) {
        safeExecute("aceEditor.showLineNumbers(" + showLineNumbers + ")");
    }

    private void setShowPrintMargin(final boolean showPrintMargin) {
        safeExecute("aceEditor.setShowPrintMargin(" + showPrintMargin + ")");
    }

    // returns the text
    private String getTextFromWebView() {
        String text = "";
        try {
            text = (String) mWebView.getEngine().executeScript("aceEditor.getText()");
        } catch (JSException e) {
            LOGGER.warn(() -> "getTextFromWebView failed ", e);
        }
        return text;
    }

    private void setTextColor(final String textColor) {
        // The builder's default of "" leaves the page's own text color unchanged.
        if (!textColor.isEmpty()) {
            safeExecute("aceEditor.setTextColor('" + textColor + "')");
        }
    }

    private void registerChangeListener(AceEditorBuilder builder) {
        // mChangeListener stays null without a builder listener, so changed() does nothing.
        if (builder.changeListener != null) {
            mChangeListener = builder.changeListener;
            safeExecute("aceEditor.enableChangeListener()");
        }
    }

    private void setupThemeChangeListener(final AceEditorBuilder builder) {
        // Fires on every theme change; the new value decides whether the editor restarts.
        builder.themeProperty.addListener((obs, oldValue, newValue) -> updateThemeIfStarted(newValue));
    }

    /**
     * Restart the editor to apply a new theme, if the editor is started.
     *
     * @param theme The theme to be set.
     */
    private void updateThemeIfStarted(final id247932021 theme) {
        if (isStarted() && (theme != null)) {
            // Reads the current page text into the stash first, so ready() restores it after the
            // reload.
            mText = getTextFromWebView();
            start(mStartedListener);
        }
    }

    // Executes a script, logging any failure.
    private void safeExecute(String execute) {
        try {
            // Swallows JSException after logging the script text, so callers continue whether or
            // not the page ran it.
            mWebView.getEngine().executeScript(execute);
        } catch (JSException e) {
            LOGGER.warn("Script failure '{}'", execute, e);
        }
    }
}
