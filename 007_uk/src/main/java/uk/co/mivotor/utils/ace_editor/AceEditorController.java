/*
 * Drives an Ace editor that runs in an embedded browser page, and serves as the Java object the
 * page's script calls back into. Construction builds the view from the config: size, context menu,
 * Enter filtering and the theme listener. load fetches the bundled HTML, and once that load
 * succeeds the controller is exposed as window.java and the script-side aceEditor is created with
 * a dark flag. When ready arrives through the bridge, every setting and the stored text are pushed
 * as script calls, with string arguments escaped for ECMAScript, and script errors are logged
 * rather than thrown.
 */
package uk.co.mivotor.utils.ace_editor;

import java.util.Objects;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.event.EventHandler;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.i.Theme;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class AceEditorController implements AceEditorJavaBridge {
    private static final Logger LOGGER = LogManager.getLogger(AceEditorController.class);
    private static final uk.co.mivotor.utils.F.a.UserInteraction LOG = new uk.co.mivotor.utils.F.a.UserInteraction("AceEditor");
    private final uk.co.mivotor.utils.A.EmbeddedBrowser view;
    private final AceEditorState state;
    /**
     * Set only in ready; it gates setText and theme reloads.
     */
    private boolean started;
    /**
     * A one-shot callback, run after the next ready and then cleared.
     */
    private Runnable onReady = null;
    private Runnable onChanged = null;
    /**
     * The last text given, pushed again on every ready so that a page reload keeps the content.
     */
    private String text = "";
    private AceEditorConfig config;

    AceEditorController(AceEditorConfig config) {
        // createView also assigns the config field, which ready and the load listener read later.
        this.view = createView(config);
        this.state = new AceEditorState();
        started = false;
    }

    public final void load() {
        load(() -> {

        });
    }

    private void load(Runnable onLoaded) {
        onReady = onLoaded;
        loadPage();
    }

    public final Node getNode() {
        return view.getNode();
    }

    public final void setText(String text) {
        this.text = text;
        // Before the editor is started, the text is only stored (isStarted logs an error), and
        // ready pushes it later.
        if (isStarted()) {
            setEditorText(text);
        }
    }

    @Override
    public final void handleCopy(String text) {
        // Bridge callbacks come from the page; the clipboard work is queued onto the JavaFX
        // application thread.
        Platform.runLater(() -> ClipboardUtils.copyToClipboard(text));
    }

    @Override
    public final void changed() {
        // onChanged is set only by enableChangeListener, so nothing runs unless the config held a
        // listener.
        if (onChanged != null) {
            Platform.runLater(() -> onChanged.run());
        }
    }

    @Override
    public final void ready() {
        setReadOnly(config.readOnly);
        disableDefaultFind(config.disableDefaultFind);
        setShowLineNumbers(config.showLineNumbers);
        setTextColor(config.textColor);
        setShowPrintMargin(config.showPrintMargin);
        setMode(config.mode);
        // The text is set after the mode, and change notifications are switched on after it, so
        // loading the initial text happens before the listener is enabled.
        setEditorText(text);
        setWrapText(config.wrapText);
        enableChangeListener(config);

        view.addHeightListener((observable, oldValue, newValue) -> runScript("aceEditor.resize()"));
        view.addWidthListener(
                (observable, oldValue, newValue) -> runScript("aceEditor.resize()"));

        runScript("aceEditor.focus()");
        started = true;
        if (onReady != null) {
            onReady.run();
            // Cleared so it runs once. After the first ready, a theme reload passes this null
            // field to load, so no callback runs then.
            onReady = null;
        }
    }

    private boolean isStarted() {
        if (!started) {
            LOGGER.error("Ace Editor is not started");
        }
        return started;
    }

    private void createContextMenu(uk.co.mivotor.utils.A.EmbeddedBrowser w, boolean readOnly) {
        ContextMenu root = new ContextMenu();

        // Paste is offered only for editable editors. Copy is always offered and delegates to the
        // editor's own copy.
        if (!readOnly) {
            String pasteContextMenuItem = uk.co.mivotor.utils.x.Messages.getString("context.menu.paste");
            final MenuItem pasteItem;
            pasteItem = new MenuItem(pasteContextMenuItem);
            pasteItem.setOnAction(e -> {
                LOG.logAction("Context menu paste");
                String clipboard = ClipboardUtils.getClipboardText();
                if (!clipboard.isEmpty()) {
                    // The clipboard text is escaped to fit inside the single-quoted literal; for
                    // example, it's becomes it\'s.
                    runScript(String.format("aceEditor.paste('%s')", StringEscapeUtils.escapeEcmaScript(clipboard)));
                }
            });

            root.getItems().add(pasteItem);
        }

        String copyContextMenuItem = uk.co.mivotor.utils.x.Messages.getString("context.menu.copy");
        final MenuItem copyItem;
        copyItem = new MenuItem(copyContextMenuItem);
        copyItem.setOnAction(e -> {
            LOG.logAction("Context menu copy");
            runScript("aceEditor.copy()");
        });

        root.getItems().add(copyItem);

        w.setOnContextMenuRequested((EventHandler<ContextMenuEvent>) e -> {
            root.show(w.getNode(), e.getScreenX(), e.getScreenY());
            e.consume();
        });
        // Any click other than a secondary-button click closes an open menu.
        w.addEventFilter(MouseEvent.MOUSE_CLICKED,
                e -> {
                    if (root.isShowing() && e.getButton() != MouseButton.SECONDARY) {
                        root.hide();
                    }
                });
    }

    private uk.co.mivotor.utils.A.EmbeddedBrowser createView(AceEditorConfig config) {
        this.config = config;

        uk.co.mivotor.utils.A.EmbeddedBrowser w = uk.co.mivotor.utils.A.EmbeddedBrowserFactory.create(config.parent, config.name);
        // Every instance gets this same id.
        w.setId("configuration_ace_editor_text");
        // Lets code that holds the view get back to this controller.
        w.setUserData(this);

        if (config.width != null) {
            w.setPrefWidth(config.width.doubleValue());
        }

        if (config.height != null) {
            w.setPrefHeight(config.height.doubleValue());
        }

        listenLoadState(w);
        createContextMenu(w, config.readOnly);
        // Every Enter key press is consumed in this filter.
        w.addEventFilter(KeyEvent.KEY_PRESSED,
                event -> {
                    if (event.getCode() == KeyCode.ENTER) {
                        event.consume();
                    }
                });

        listenForTheme(config);

        return w;
    }

    private void loadPage() {
        // Throws NullPointerException if the page is not on the classpath.
        final String url = Objects.requireNonNull(AceEditorController.class.getResource("/ace_editor/ace_editor.html")).toExternalForm();
        view.load(url);
    }

    private void listenLoadState(uk.co.mivotor.utils.A.EmbeddedBrowser w) {
        w.addLoadStateListener((observable, oldValue, newValue) -> {
            if (newValue == Worker.State.SUCCEEDED) {
                try {
                    JSObject window;
                    window = (JSObject) w.executeScript("window");
                    // Publishing this object as window.java is how the page reaches the bridge
                    // methods.
                    window.setMember("java", this);
                    // The theme is read on each load. With DARK this runs "const aceEditor = new
                    // AceEditor(true);", and any other or null theme gives false.
                    w.executeScript("const aceEditor = new AceEditor(" + (config.themeProperty.getValue() == Theme.DARK) + ");");
                } catch (JSException e) {
                    // Retry loading the page if it failed
                    loadPage();
                }
            }
        });
    }

    private void setEditorText(String text) {
        // Escaping keeps quotes and newlines in the text from ending the literal; for example, a'b
        // is sent as 'a\'b'.
        runScript("aceEditor.setText('" + StringEscapeUtils.escapeEcmaScript(text) + "')");
    }

    private void setMode(String mode) {
        runScript("aceEditor.setMode('" + StringEscapeUtils.escapeEcmaScript(mode) + "')");
    }

    private void setReadOnly(boolean readOnly) {
        runScript("aceEditor.setReadOnly(" + readOnly + ")");
    }

    private void setWrapText(boolean wrapText) {
        runScript("aceEditor.setWrapText(" + wrapText + ")");
    }

    private void disableDefaultFind(boolean disableDefaultFind) {
        // Only switches find off; false sends nothing.
        if (disableDefaultFind) {
            runScript("aceEditor.disableDefaultFind()");
        }
    }

    private void setShowLineNumbers(boolean showLineNumbers) {
        runScript("aceEditor.showLineNumbers(" + showLineNumbers + ")");
    }

    private void setShowPrintMargin(boolean showPrintMargin) {
        runScript("aceEditor.setShowPrintMargin(" + showPrintMargin + ")");
    }

    private void setTextColor(String textColor) {
        // Empty means no script is sent, so the editor's default color stays.
        if (!textColor.isEmpty()) {
            runScript("aceEditor.setTextColor('" + StringEscapeUtils.escapeEcmaScript(textColor) + "')");
        }
    }

    private void enableChangeListener(AceEditorConfig config) {
        if (config.changeListener != null) {
            // Assigned before enabling the listener, so the first changed callback already has a
            // target.
            onChanged = config.changeListener;
            runScript("aceEditor.enableChangeListener()");
        }
    }

    private void listenForTheme(AceEditorConfig config) {
        config.themeProperty.addListener((observable, oldValue, newValue) -> onThemeChanged(newValue));
    }

    private void onThemeChanged(Theme newValue) {
        // After start, a non-null theme reloads the whole page, so the editor is rebuilt with the
        // new dark flag and ready reapplies the settings and text.
        if (isStarted() && newValue != null) {
            load(onReady);
        }
    }

    /**
     * A JSException is logged and swallowed, so a failed command never stops the steps after it.
     */
    private void runScript(String script) {
        try {
            view.executeScript(script);
        } catch (JSException ex) {
            LOGGER.warn("Script failure '{}'", script, ex);
        }
    }
}
