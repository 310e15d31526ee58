/*
 * Embeds a JavaScript code editor page in an HtmlView and passes calls both ways: Java runs script
 * strings against the page's `aceEditor` object, and the page calls back through the
 * AceEditorJavaBridge methods on this object, exposed to it as `java`. The constructor wires the
 * view, context menu, key filter and theme listener, and load() then loads the bundled HTML page.
 * Once the page has loaded, the load-state listener installs the bridge and creates the page
 * editor. The ready() callback applies the builder settings and the cached text, then sets the
 * ready flag. Until then, getText and setText work only on the cached text field, and search and
 * highlight calls just log an error.
 */
package uk.co.mivotor.utils.ace_editor;

import java.util.Objects;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.ClipboardUtils;

/**
 * Hosts the Ace editor page in a web view and bridges it with Java.
 */
public final class AceEditor implements AceEditorJavaBridge {

    private static final Logger log = LogManager.getLogger(AceEditor.class);
    private static final AnalyticsTracker usageTracker = new AnalyticsTracker("AceEditor");

    private static int instanceCounter = -1;

    private static final String RESOURCE_DIR = "/ace_editor";
    private static final String PAGE_PATH = RESOURCE_DIR + "/ace_editor.html";
    /**
     * Every script and load goes through this view; ready() also attaches its resize listeners
     * here.
     */
    private final HtmlView webView;
    private final SearchCounter searchCounter;
    /**
     * Becomes true only at the end of ready(), and a theme change sets it back to false before
     * reloading.
     */
    private boolean ready;
    /**
     * Run at most once: ready() clears it after calling it.
     */
    private Runnable onReady = null;
    private Runnable onChange = null;
    /**
     * Holds text set before the page is ready, and the snapshot taken before a theme reload;
     * ready() pushes it into the page.
     */
    private String text = "";
    /**
     * The builder is kept and not copied, so ready() reads its current field values on every page
     * load.
     */
    private AceEditorBuilder config;

    AceEditor(AceEditorBuilder config) {
        this.config = config;
        final var webView = HtmlViewFactory.create(config.host, config.name);
        webView.setId("configuration_ace_editor_text");
        // Lets code that only holds the view get back to this editor.
        webView.setUserData(this);
        if (this.config.width != null) {
            webView.setPrefWidth(this.config.width);
        }
        if (this.config.height != null) {
            webView.setPrefHeight(this.config.height);
        }
        webView.addLoadStateListener((obs, oldState, newState) -> {
            if (newState == Worker.State.SUCCEEDED) {
                try {
                    // install JavaScript proxy, now that the document has been loaded
                    //place the java 'this' in a loaded <script> as a variable called 'java'
                    final JSObject window = (JSObject) webView.executeScript2("window");
                    // Exposes this object's public methods to page scripts under the global name
                    // `java`; ready(), changed() and handleCopy() are the callbacks the bridge
                    // interface declares.
                    window.setMember("java", this);
                    // The constructor argument is `true` only when the current theme is DARK; any
                    // other theme, or null, gives `new AceEditor(false)`.
                    webView.executeScript2("const aceEditor = new AceEditor(" + (this.config.themeProperty.getValue() == Theme.DARK) + ");");
                } catch (final JSException e) {
                    // A script failure here reloads the page, and a successful reload fires this
                    // listener again.
                    loadPage();
                }
            }
        });

        //copy paste support
        boolean readOnly = this.config.readOnly;
        HtmlView htmlView = webView;
        final ContextMenu contextMenu = new ContextMenu();
        if (!readOnly) {
            final String pasteString = UiStrings.translate("context.menu.paste");
            final MenuItem pasteMenuItem = new MenuItem(pasteString);
            pasteMenuItem.setOnAction(event -> {
                usageTracker.track("Context menu paste");
                final String iniText = ClipboardUtils.getClipboardText();
                // Empty clipboard text is ignored, so no empty paste script is sent.
                if (!iniText.isEmpty()) {
                    // escapeEcmaScript escapes quotes, backslashes and line breaks, so the
                    // clipboard text stays inside the single-quoted JavaScript literal.
                    runScript(String.format("aceEditor.paste('%s')", StringEscapeUtils.escapeEcmaScript(iniText)));
                }
            });
            contextMenu.getItems().add(pasteMenuItem);
        }
        final String copyString = UiStrings.translate("context.menu.copy");
        final MenuItem copyMenuItem = new MenuItem(copyString);
        copyMenuItem.setOnAction(event -> {
            usageTracker.track("Context menu copy");
            runScript("aceEditor.copy()");
        });
        contextMenu.getItems().add(copyMenuItem);
        // The menu is anchored at the screen position of the request, and the event is consumed so
        // it does not travel on to other handlers.
        webView.setOnContextMenuRequested(event -> {
            contextMenu.show(htmlView.getNode(), event.getScreenX(), event.getScreenY());
            event.consume();
        });
        // Any click other than a right click closes an open menu; a right click leaves it to the
        // context-menu handler, which shows it again at the new point.
        webView.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            if (contextMenu.isShowing()) {
                if (event.getButton() != MouseButton.SECONDARY) {
                    contextMenu.hide();
                }
            }
        });

        // Enter presses are consumed in this filter, so handlers later in the dispatch chain never
        // receive them.
        webView.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ENTER) {
                event.consume();
            }
        });

        this.config.themeProperty.addListener((obs, oldValue, newValue) -> {
            // Ignored before the page is ready and for a null theme; in that case the next page
            // load reads the theme when it creates the editor.
            if (checkReady() && newValue != null) {
                // The text is read from the page before reloading, so ready() can restore it into
                // the recreated editor.
                this.text = fetchText();
                this.ready = false;
                // Passes on whatever ready callback is still pending, if any.
                load(this.onReady);
            }
        });

        this.webView = webView;
        this.searchCounter = new SearchCounter();
        this.ready = false;
    }

    /**
     * Loads the editor page without a ready callback.
     */
    public final void load() {
        // Passes a no-op callback, so ready() has something to run and then clears it.
        load(() -> {
        });
    }

    /**
     * The callback is stored here and called by ready() after the page reports in; this call does
     * not clear the ready flag.
     */
    public final void load(final Runnable onReady) {
        this.onReady = onReady;
        loadPage();
    }

    public final Node getNode() {
        return webView.getNode();
    }

    /**
     * Reads the page when ready; otherwise returns the cached text, and checkReady logs an error.
     */
    public final String getText() {
        if (checkReady()) {
            return fetchText();
        }
        return text;
    }

    public final void setText(final String text) {
        // Always cached first, so text set before the page is ready is applied later by ready().
        this.text = text;

        if (checkReady()) {
            applyText(text);
        }
    }

    public final void paste(final String inputText) {
        // Runs without a ready check; if the page is not ready, runScript only logs the script
        // failure.
        runScript("aceEditor.paste('" + StringEscapeUtils.escapeEcmaScript(inputText) + "')");
    }

    /**
     * Sets the Search Parameter and returns current search status
     */
    public final String find(final String find) {
        if (checkReady()) {
            final String escaped = StringEscapeUtils.escapeEcmaScript(find);
            try {
                final int total = (int) webView.executeScript2(String.format("aceEditor.find('%s')", escaped));
                searchCounter.reset(total);
            } catch (final JSException e) {
                log.warn("Find failure", e);
                searchCounter.reset(0);
            }
        }
        return searchCounter.describe();
    }

    public final String findNext() {
        if (checkReady()) {
            try {
                webView.executeScript2("aceEditor.findNext()");
                // The page moves its own selection first, then the counter follows; at "3/3", next
                // wraps to "1/3".
                searchCounter.next();
            } catch (final JSException e) {
                log.warn("Find next failure", e);
                searchCounter.reset(0);
            }
        }
        return searchCounter.describe();
    }

    public final String findPrevious() {
        if (checkReady()) {
            try {
                webView.executeScript2("aceEditor.findPrevious()");
                // At "1/3", previous wraps to "3/3".
                searchCounter.previous();
            } catch (final JSException e) {
                log.warn("Find previous failure", e);
                searchCounter.reset(0);
            }
        }
        return searchCounter.describe();
    }

    public final int highlightLine(int lineNumber, String className) {
        // Returns the id from the page script, or -1 when the page is not ready or the script
        // throws.
        int id = -1;
        if (checkReady()) {
            try {
                id = (int) webView.executeScript2(String.format("aceEditor.highlightLine(%d, '%s')", lineNumber, className));
            } catch (final JSException e) {
                log.warn("Highlight line failure", e);
            }
        }
        return id;
    }

    public final void clearHighlights() {
        if (checkReady()) {
            runScript("aceEditor.clearHighlights()");
        }
    }

    public final void setMode(final String mode) {
        runScript("aceEditor.setMode('" + StringEscapeUtils.escapeEcmaScript(mode) + "')");
    }

    @Override
    public final void handleCopy(final String iniText) {
        // The clipboard is written later on the JavaFX application thread, not inside the page
        // callback.
        Platform.runLater(() -> ClipboardUtils.copyToClipboard(iniText));
    }

    @Override
    public final void changed() {
        // Calls are dropped until ready() copies the builder's change listener into onChange.
        if (onChange != null) {
            Platform.runLater(() -> onChange.run());
        }
    }

    @Override
    public final void ready() {
        // The settings are applied before the text, and change reporting is switched on only after
        // the initial setText has run.
        boolean readOnly = this.config.readOnly;
        runScript("aceEditor.setReadOnly(" + readOnly + ")");

        boolean disableDefaultFind = this.config.disableDefaultFind;
        if (disableDefaultFind) {
            runScript("aceEditor.disableDefaultFind()");
        }

        boolean showLineNumbers = this.config.showLineNumbers;
        runScript("aceEditor.showLineNumbers(" + showLineNumbers + ")");

        String textColor = this.config.textColor;
        // The builder default is an empty string, which means no color script is sent.
        if (!textColor.isEmpty()) {
            runScript("aceEditor.setTextColor('" + textColor + "')");
        }

        boolean showPrintMargin = this.config.showPrintMargin;
        runScript("aceEditor.setShowPrintMargin(" + showPrintMargin + ")");

        setMode(this.config.mode);
        applyText(this.text);

        boolean wrapText = this.config.wrapText;
        runScript("aceEditor.setWrapText(" + wrapText + ")");

        if (this.config.changeListener != null) {
            this.onChange = this.config.changeListener;
            runScript("aceEditor.enableChangeListener()");
        }

        // Each width or height change of the view asks the page editor to resize itself.
        webView.addWidthListener((observable, oldValue, newValue) -> runScript("aceEditor.resize()"));
        webView.addHeightListener((observable, oldValue, newValue) -> runScript("aceEditor.resize()"));
        runScript("aceEditor.focus()");

        // ready is set only after every setup script has run, so an onReady callback can already
        // use getText, find and the other guarded calls.
        ready = true;
        if (this.onReady != null) {
            this.onReady.run();
            this.onReady = null;
        }
    }

    private boolean checkReady() {
        // Logs on every call while not ready, including the calls from getText and the theme
        // listener.
        if (!ready) {
            log.error("Ace Editor is not started");
        }
        return ready;
    }

    private void loadPage() {
        // Throws NullPointerException if the page resource is not on the classpath.
        final String urlExt = Objects.requireNonNull(AceEditor.class.getResource(PAGE_PATH)).toExternalForm();
        webView.load2(urlExt);
    }

    private void applyText(final String text) {
        runScript("aceEditor.setText('" + StringEscapeUtils.escapeEcmaScript(text) + "')");
    }

    private String fetchText() {
        // Returns an empty string if the script throws.
        String text = "";
        try {
            text = (String) webView.executeScript2("aceEditor.getText()");
        } catch (final JSException e) {
            log.warn(() -> "getTextFromWebView failed ", e);
        }
        return text;
    }

    private void runScript(String script) {
        try {
            webView.executeScript2(script);
        } catch (JSException e) {
            log.warn("Script failure '{}'", script, e);
        }
    }

}
