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

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.utils.Clipboard;
import uk.co.mivotor.utils.webview.WebViewFactory;

/**
 * <h1>Abstracts the HTML user interface for Ace Editor.</h1>
 * <p>
 * Creates a WebView that allows Ace Editor to be loaded and then provides methods for working with Ace Editor.
 * <p>
 * Linking between Java and JS occurs within this class.
 * <p>
 * Use AceEditorBuilder to create this class.
 */

public final class AceEditor {

    /**
     * Returned by the highlight methods when the editor is not started or the script fails, and
     * ignored by removeHighlight.
     */
    public static final int INVALID_HIGHLIGHT_ID = -1;

    private static final Logger LOGGER = LogManager.getLogger(AceEditor.class);

    private static final String RESOURCE_DIR = "/ace_editor";
    private static final String EDITOR_HTML = RESOURCE_DIR + "/ace_editor.html";

    private final WebView mWebView;
    private final SearchTracker mSearchTracker;
    private boolean mStarted;
    private Runnable mStartedListener = null;
    private Runnable mChangeListener = null;
    /**
     * Holds the latest text, so text set before start is pushed into the editor once ready() runs.
     */
    private String mText = "";
    private AceEditorBuilder mBuilder;

    /**
     * @param builder The {@link AceEditorBuilder} that configures this instance of the Ace Editor.
     */
    AceEditor(final AceEditorBuilder builder) {
        mWebView = createWebView(builder);
        mSearchTracker = new SearchTracker();
        mStarted = false;
    }

    /**
     * Starts the Ace Editor.
     * <p>
     * For Ace Editor to be useable it needs to first be started.
     */
    public final void start() {
        // An empty listener keeps ready() from having to deal with a missing callback.
        start(() -> { });
    }

    /**
     * Starts the Ace Editor.
     * <p>
     * For Ace Editor to be useable it needs to first be started.
     * <p>
     * The supplied listener will be called once the editor has finished loading.
     *
     * @param startedListener Will be run once the Ace Editor has been started.
     */
    public final void start(final Runnable startedListener) {
        // Loading is asynchronous; ready() runs this listener once, after the page has loaded and
        // the JS editor calls back.
        mStartedListener = startedListener;
        loadPage();
    }

    /**
     * @return Gets the {@link WebView} from the editor, which is the UI, so that this can be added to a JavaFX scene.
     */
    public final WebView getEditorNode() {
        return mWebView;
    }

    /**
     * Returns the text from the editor.
     * <p>
     * If the editor is not started but text has previously been set, it will return that text.
     * <p>
     * Returns an empty string if the editor is not loaded and no text has been set.
     *
     * @return The text currently in the editor.
     */
    public final String getText() {
        if (isStarted()) {
            // Once started, the editor is the source of truth, and mText can differ from it after
            // user edits.
            return getTextFromWebView();
        } else {
            return mText;
        }
    }

    /**
     * Sets the text property and, if the editor is started, sets the text in the editor.
     *
     * @param text The text to set.
     */
    public final void setText(final String text) {
        mText = text;
        if (isStarted()) {
            setTextInWebView(text);
        }
    }

    /**
     * Pastes text into the Ace Editor.
     *
     * @param text The text to paste into the editor.
     */
    public final void pasteText(final String text) {
        // Unlike setText, this does not check isStarted and does not update mText, so pasted text
        // is lost if the page reloads.
        pasteTextInWebView(text);
    }

    /**
     * Performs a find in Ace Editor.
     * <p>
     * If the editor has not started, then no search is performed.
     *
     * @param criteria The contents to search for.
     * @return A string showing the position of the searched results, with the match counter, for example '2/27'
     */
    public final String find(final String criteria) {
        if (isStarted()) {
            // Escaping keeps quotes and backslashes in the criteria from ending the JS string
            // literal.
            final String escapedCriteria = StringEscapeUtils.escapeEcmaScript(criteria);
            try {
                // The script result is cast straight to int, so the JS find must return a number
                // of matches.
                final int result = (int) mWebView.getEngine().executeScript(String.format("aceEditor.find('%s')", escapedCriteria));
                mSearchTracker.setMatchCount(result);
            } catch (final JSException jsException) {
                LOGGER.warn("Find failure", jsException);
                // A failed search resets the count, so the label reads "0".
                mSearchTracker.setMatchCount(0);
            }
        }
        return mSearchTracker.getPositionLabel();
    }

    /**
     * Performs a find next in Ace Editor.
     * <p>
     * If the editor has not started, then no search is performed.
     *
     * @return A string showing the position of the searched results, with the match counter, for example '2/27'
     */
    public final String findNext() {
        if (isStarted()) {
            try {
                mWebView.getEngine().executeScript("aceEditor.findNext()");
                // The local index only mirrors the JS cursor, and it is moved only after the
                // script ran without an exception.
                mSearchTracker.findNext();
            } catch (final JSException jsException) {
                LOGGER.warn("Find next failure", jsException);
                mSearchTracker.setMatchCount(0);
            }
        }
        return mSearchTracker.getPositionLabel();
    }

    /**
     * Performs a find previous in Ace Editor.
     * <p>
     * If the editor has not started, then no search is performed.
     *
     * @return A string showing the position of the searched results, with the match counter, for example '2/27'
     */
    public final String findPrevious() {
        if (isStarted()) {
            try {
                mWebView.getEngine().executeScript("aceEditor.findPrevious()");
                mSearchTracker.findPrevious();
            } catch (final JSException jsException) {
                LOGGER.warn("Find previous failure", jsException);
                mSearchTracker.setMatchCount(0);
            }
        }
        return mSearchTracker.getPositionLabel();
    }

    /**
     * Highlights the specified range within the editor.
     *
     * @param startRow The starting row index.
     * @param startCol The starting column index.
     * @param endRow The ending row index.
     * @param endCol The ending column index.
     * @param cssClass the CSS class within the stylesheet to use for the highlight.
     * @return The highlightId.
     */
    public final int highlight(final int startRow, final int startCol, final int endRow, final int endCol, final String cssClass) {
        int highlightId = INVALID_HIGHLIGHT_ID;
        if (isStarted()) {
            try {
                // The row, column and cssClass values go into the script unescaped, so cssClass
                // must not contain a quote.
                highlightId = (int)mWebView.getEngine().executeScript(
                        String.format("aceEditor.highlight(%d, %d, %d, %d, '%s')", startRow, startCol, endRow, endCol, cssClass));
            } catch (final JSException jsException) {
                LOGGER.warn("Highlight failure", jsException);
            }
        }
        return highlightId;
    }

    /**
     * Highlights the specified line within the editor.
     *
     * @param line The line.
     * @param cssClass the CSS class within the stylesheet to use for the highlight.
     * @return The highlightId.
     */
    public final int highlightLine(final int line, final String cssClass) {
        int highlightId = INVALID_HIGHLIGHT_ID;
        if (isStarted()) {
            try {
                highlightId = (int)mWebView.getEngine().executeScript(String.format("aceEditor.highlightLine(%d, '%s')", line, cssClass));
            } catch (final JSException jsException) {
                LOGGER.warn("Highlight line failure", jsException);
            }
        }
        return highlightId;
    }

    /**
     * Removes the highlight with the specified {@code highlightId}.
     *
     * @param highlightId The ID of the highlight to be removed.
     */
    public final void removeHighlight(final int highlightId) {
        if (highlightId != INVALID_HIGHLIGHT_ID && isStarted()) {
            safeExecute(String.format("aceEditor.removeHighlight(%d)", highlightId));
        }
    }

    /**
     * Clear all highlights already set.
     */
    public final void clearHighlights() {
        if (isStarted()) {
            safeExecute("aceEditor.clearHighlights()");
        }
    }

    /**
     * Called by JS via the bridge to copy to the clipboard.
     *
     * @param text The text to copy.
     */
    public final void handleCopy(final String text) {
        // Runs on the FX thread because this is called from the JS bridge.
        Platform.runLater(() -> Clipboard.setText(text));
    }

    /**
     * Called by JS via the bridge when the text is changed.
     * This should be triggered by the change listener (as long as {@code enableChangeListener}) is called.
     */
    public final void changed() {
        if (mChangeListener != null) {
            // Passed to the FX thread for the same bridge reason as handleCopy.
            Platform.runLater(() -> mChangeListener.run());
        }
    }

    /**
     * Called by JS via the bridge when Ace Editor has completed loading.
     */
    public final void ready() {
        // Settings are applied only here, because the JS aceEditor object does not exist until the
        // page has reported that it is ready.
        setReadOnly(mBuilder.readOnly);
        disableDefaultFind(mBuilder.disableDefaultFind);
        setShowLineNumbers(mBuilder.showLineNumbers);
        setTextColor(mBuilder.textColor);
        setShowPrintMargin(mBuilder.showPrintMargin);
        setEditorModeInWebView(mBuilder.editorMode);
        // Pushes any text set before start so it is not lost.
        setTextInWebView(mText);
        setWrapText(mBuilder.wrapText);
        registerChangeListener(mBuilder);

        // These listeners are added on every ready(), so a theme restart adds another pair of
        // resize listeners.
        mWebView.heightProperty().addListener((observableValue, o, t1) -> safeExecute("aceEditor.resize()"));
        mWebView.widthProperty().addListener((observableValue, o, t1) -> safeExecute("aceEditor.resize()"));

        safeExecute("aceEditor.focus()");

        // Set only after configuration is done, so the public methods cannot reach a
        // half-configured editor.
        mStarted = true;

        if (mStartedListener != null) {
            mStartedListener.run();
            // Cleared so the callback runs once per start.
            mStartedListener = null;
        }
    }

    /**
     * Convenience function that returns {@code mStarted} and prints an error message if it is {@code false}.
     *
     * @return true if the Ace editor has been successfully started.
     */
    private boolean isStarted() {
        // Logs an error on every call while not started, including the state checks made by
        // getText and find.
        if (!mStarted) {
            LOGGER.error("Ace Editor is not started");
        }
        return mStarted;
    }

    /**
     * Creates a context menu and adds click listeners for the required options.
     *
     * @param webView The webView to add context menu items for.
     * @param readOnly Flag for whether web view is readonly, which allows removal of '"paste" action'
     */
    private void initialiseContextMenu(final WebView webView, final boolean readOnly) {
        final ContextMenu contextMenu = new ContextMenu();

        if (!readOnly) {
            final String pasteString = Messages.get("context.menu.paste");
            final MenuItem paste = new MenuItem(pasteString);
            paste.setOnAction(actionEvent -> {
                Logger2.log(pasteString);
                final String clipboardText = Clipboard.getText();
                // Pasting is skipped for empty clipboard text, so no script runs for it.
                if (!clipboardText.isEmpty()) {
                    safeExecute(String.format("aceEditor.paste('%s')",
                                              StringEscapeUtils.escapeEcmaScript(clipboardText))); // Escape so that it can be used in the script
                }
            });
            contextMenu.getItems().add(paste);
        }

        final String copyString = Messages.get("context.menu.copy");
        final MenuItem copy = new MenuItem(copyString);
        copy.setOnAction(actionEvent -> {
            Logger2.log(copyString);
            safeExecute("aceEditor.copy()");
        });
        contextMenu.getItems().add(copy);

        webView.setOnContextMenuRequested(contextMenuEvent -> {
            contextMenu.show(webView, contextMenuEvent.getScreenX(), contextMenuEvent.getScreenY());
            // Consuming the event stops the WebView showing its own default context menu.
            contextMenuEvent.consume();
        });
        webView.addEventFilter(MouseEvent.MOUSE_CLICKED, mouseEvent -> {
            if (contextMenu.isShowing()) {
                // Context menu is showing, so hide it
                if (mouseEvent.getButton() != MouseButton.SECONDARY) {
                    // Only secondary clicks will actually interact with context menu, so hide the menu for all other clicks
                    contextMenu.hide();
                }
            }
        });
    }

    /**
     * Creates a new WebView.
     * <p>
     * Adds a listener to run Javascript once Ace Editor has finished loading.
     *
     * @param builder The {@link AceEditorBuilder} that configures this instance of the Ace Editor.
     * @return The {@link WebView}.
     */
    private WebView createWebView(final AceEditorBuilder builder) {
        mBuilder = builder;
        final WebView webView = WebViewFactory.create(mBuilder.productDirs, mBuilder.tempDataDir);
        webView.setId("configuration_ace_editor_text");
        // Lets code holding only the node reach this editor.
        webView.setUserData(this);

        setupPageLoadedListener(webView);
        initialiseContextMenu(webView, mBuilder.readOnly);

        webView.addEventFilter(KeyEvent.KEY_PRESSED, keyEvent -> {
            // Editor newlines would otherwise trigger a dialog's default button.
            if (keyEvent.getCode() == KeyCode.ENTER) {
                // If enter is pressed stop it from going to the defaultButton.
                keyEvent.consume();
            }
        });

        setupThemeChangeListener(builder);

        return webView;
    }

    /**
     * Loads the Ace Editor page into the view.
     */
    private void loadPage() {
        // Fails fast with a NullPointerException when the HTML resource is missing from the
        // classpath.
        final String url = Objects.requireNonNull(AceEditor.class.getResource(EDITOR_HTML)).toExternalForm();
        mWebView.getEngine().load(url);
    }

    /**
     * Adds a listener to run Javascript once Ace Editor has finished loading.
     *
     * @param webView The WebView that contains Ace Editor
     */
    private void setupPageLoadedListener(final WebView webView) {
        webView.getEngine().getLoadWorker().stateProperty().addListener((observableValue, oldValue, newValue) -> {
            if (newValue == Worker.State.SUCCEEDED) {
                try {
                    final JSObject window = (JSObject)webView.getEngine().executeScript("window");
                    // Exposes this object to JS as "java", so the page can call ready, changed and
                    // handleCopy.
                    window.setMember("java", this);
                    final boolean isDarkTheme = mBuilder.themeProperty.getValue() == Theme.DARK;
                    // Declared with const, so running this twice on the same page throws, which
                    // the catch handles by reloading.
                    webView.getEngine().executeScript("const aceEditor = new AceEditor(" + isDarkTheme + ");");
                } catch (final JSException jsException) {
                    // Ace Editor was not initialised, so reload the page.
                    loadPage();
                }
            }
        });
    }

    /**
     * Sets the editor mode used by Ace Editor.
     *
     * @param editorMode The editor configuration for which formatter to use in Ace editor.
     */
    private void setEditorModeInWebView(final String editorMode) {
        safeExecute("aceEditor.setMode('" + StringEscapeUtils.escapeEcmaScript(editorMode) + "')");
    }

    /**
     * Sets the text in the editor.
     * <p>
     * String escaped for use in javascript.
     *
     * @param text The text to set.
     */
    private void setTextInWebView(final String text) {
        safeExecute("aceEditor.setText('" + StringEscapeUtils.escapeEcmaScript(text) + "')");
    }

    /**
     * Pastes text into the Ace Editor
     * <p>
     * Text is escaped using StringEscapeUtils so that it is safe to add in to the execute script text.
     * The JavaScript semantics allow the escaped text to be unescaped as intended.
     *
     * @param textToPaste The text to add to add Ace Editor.
     */
    private void pasteTextInWebView(final String textToPaste) {
        safeExecute("aceEditor.paste('" + StringEscapeUtils.escapeEcmaScript(textToPaste) + "')");
    }

    /**
     * Sets the Ace Editor readOnly flag using JavaScript.
     *
     * @param readOnly Boolean value to set readOnly
     */
    private void setReadOnly(final boolean readOnly) {
        safeExecute("aceEditor.setReadOnly(" + readOnly + ")");
    }

    /**
     * Sets the Ace Editor Wrap Text flag using JavaScript.
     *
     * @param wrapText is wrap text enabled?
     */
    private void setWrapText(final boolean wrapText) {
        safeExecute("aceEditor.setWrapText(" + wrapText + ")");
    }

    /**
     * Disable native find of Ace editor
     * <p>
     * Should be used in environments where a custom find feature is required.
     * </p>
     * @param disableDefaultFind True if native find should be disabled, false otherwise.
     */
    private void disableDefaultFind(final boolean disableDefaultFind) {
        if (disableDefaultFind) {
            safeExecute("aceEditor.disableDefaultFind()");
        }
    }

    /**
     * Sets the Ace Editor Show Line Numbers flag using JavaScript.
     *
     * @param showLineNumbers is show line numbers enabled?
     */
    private void setShowLineNumbers(final boolean showLineNumbers) {
        safeExecute("aceEditor.showLineNumbers(" + showLineNumbers + ")");
    }

    /**
     * Sets the Ace Editor Show Print Margin flag using JavaScript.
     *
     * @param showPrintMargin is show print margin enabled?
     */
    private void setShowPrintMargin(final boolean showPrintMargin) {
        safeExecute("aceEditor.setShowPrintMargin(" + showPrintMargin + ")");
    }

    /**
     * Provides the text from the Ace Editor.
     * <p>
     * If there is an issue with the retrieval script it will return an empty string and log a warning.
     *
     * @return The text from Ace Editor.
     */
    private String getTextFromWebView() {
        String result = "";
        try {
            result = (String) mWebView.getEngine().executeScript("aceEditor.getText()");
        } catch (final JSException jsException) {
            LOGGER.warn(() -> "getTextFromWebView failed ", jsException);
        }
        return result;
    }

    /**
     * Sets the color of the text within the editor.
     * <p>
     * If the text color string is empty, nothing is set and the default color for the web view is used.
     *
     * @param textColor The color of the text to set.
     */
    private void setTextColor(final String textColor) {
        if (!textColor.isEmpty()) {
            // The colour goes into the script unescaped, so it must not contain a quote.
            safeExecute("aceEditor.setTextColor('" + textColor + "')");
        }
    }

    /**
     * If a ChangeListener is supplied, this registers it.
     *
     * @param builder The AceEditorBuilder as supplied by the caller, which may include null.
     */
    private void registerChangeListener(final AceEditorBuilder builder) {
        if (builder.changeListener != null) {
            mChangeListener = builder.changeListener;
            // The JS side calls changed() only once this has been enabled.
            safeExecute("aceEditor.enableChangeListener()");
        }
    }

    /**
     * Adds a change listener to the themeProperty, which is used to update the theme if necessary.
     */
    private void setupThemeChangeListener(final AceEditorBuilder builder) {
        builder.themeProperty.addListener((observableValue, oldTheme, newTheme) -> updateThemeIfStarted(newTheme));
    }

    /**
     * Updates the theme.
     * <p>
     * If the editor is started, it is started all over again to reflect the new theme.
     *
     * @param newTheme The new theme to set (has to be input due to the event listener being used).
     */
    private void updateThemeIfStarted(final Theme newTheme) {
        if (isStarted() && newTheme != null) {
            // Restarting reloads the page; ready() runs again and reapplies the builder settings
            // and mText, which is first read back from the editor so that edits are kept.
            mText = getTextFromWebView();
            mStarted = false;
            start(mStartedListener);
        }
    }

    /**
     * Calls the supplied javascript, with some basic error logging.
     *
     * @param js The javascript to run.
     */
    private void safeExecute(final String js) {
        try {
            mWebView.getEngine().executeScript(js);
        } catch (final JSException jsException) {
            // Failures are logged and swallowed, so callers never see a script error.
            LOGGER.warn("Script failure '{}'", js, jsException);
        }
    }
}
