package seo.spider.ui.menu;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import netscape.javascript.JSObject;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.json.SchemaFactory;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.ui.AppIcons;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.theme.Theme;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.ClipboardUtils;

/// Generates JSON Schema from the spider configuration class and displays it in a non-modal browser window with an
/// interactive JSON editor.
final class JsonSchemaViewer {

    static final Logger logger = LogManager.getLogger(JsonSchemaViewer.class);

    // Reuse the existing dialog if it's already open.
    private static Stage stage = null;
    /**
     * Static, so at most one viewer window exists at a time. Both fields are cleared when the
     * window closes.
     */
    private static HtmlView webView = null;

    private JsonSchemaViewer() {
        // Static utility class.
    }

    /**
     Generates JSON Schema for the configuration class and opens it in a browser window with an editable JSON pane.
     */
    static void show(Window parent, AppDirs appDirs, Theme theme, Double menuHue) {
        // A repeat call only focuses the open window.
        if (stage != null) {
            stage.requestFocus();
            return;
        }

        try {
            // Generated first, so an IOException here leaves no view or stage behind.
            final var schemaJson = SchemaFactory.generateSchemaJson(SpiderConfigPersistableState.class);
            final HtmlView view = HtmlViewFactory.create(appDirs, "json-schema-viewer");
            webView = view;

            view.setContextMenuEnabled(false);

            // The window object is replaced on every page load, so the bridge is set again on each
            // one. It must be set before init so the page can call java.
            view.addLoadStateListener((obs, oldState, newState) -> {
                if (newState == Worker.State.SUCCEEDED) {
                    final var engine = (JSObject) webView.executeScript2("window");
                    engine.setMember("java", new JavaBridge());
                    // Accent colour derived from the given hue.
                    final var panelColor = ColorUtils.toHex(Color.hsb(menuHue.doubleValue(), 0.77, 0.72));
                    // Every value is placed inside a single-quoted JS literal. The schema JSON
                    // carries quotes and newlines, so all values are escaped.
                    webView.executeScript2("jsonSchemaViewer.init('%s', '%s', '%s', '%s', '%s');".formatted(
                        theme == Theme.DARK ? "dark" : "light",
                        panelColor,
                        StringEscapeUtils.escapeEcmaScript(schemaJson),
                        StringEscapeUtils.escapeEcmaScript(Messages.translate("configuration.json_config.tab.editor")),
                        StringEscapeUtils.escapeEcmaScript(Messages.translate("configuration.json_config.tab.schema"))
                    ));
                }
            });

            view.load2(Objects.requireNonNull(
                JsonSchemaViewer.class.getResource("/json_schema_viewer/json_schema_viewer.html"))
                .toExternalForm()
            );

            final var newStage = new Stage();
            final var scene = new Scene(new BorderPane(view.getNode()), 900, 900);
            // Copies the parent's stylesheets so the window matches the application, when the
            // parent has a scene.
            if (parent.getScene() != null) {
                scene.getStylesheets().addAll(parent.getScene().getStylesheets());
            }

            newStage.getIcons().addAll(AppIcons.getImages());
            newStage.setTitle(Messages.translate("configuration.json_config.title"));
            newStage.setScene(scene);
            // Opens 10 pixels down and right of the parent's top-left corner.
            newStage.setX(parent.getX() + 10);
            newStage.setY(parent.getY() + 10);
            newStage.setWidth(900);
            newStage.setHeight(900);
            // Disposes the view and clears both fields, so the next show builds a fresh window.
            newStage.setOnCloseRequest(event -> {
                HtmlViewFactory.dispose(webView);
                webView = null;
                stage = null;
            });
            stage = newStage;
            newStage.show();

        } catch (Exception e) {
            logger.error(() -> "Failed to generate JSON Schema: " + e, e);
        }
    }

    /**
     Allows calling Java methods from JavaScript code in the web view.
     <p>
     Must be public to be accessible from JavaScript.
     </p>
     */
    @SuppressWarnings("unused")
    public static final class JavaBridge {

        /// Copy the provided string to the clipboard.
        @SuppressWarnings("unused")
        public final void handleCopy(String text) {
            // The clipboard is accessed on the FX thread.
            Platform.runLater(() -> ClipboardUtils.copyToClipboard(text));
        }

        /// Return the text on the clipboard. Callable from the WebView; returns an empty string if reading it off the
        /// FX thread fails or times out.
        @SuppressWarnings("unused")
        public final String getClipboardText() {
            var value = "";
            // Read directly on the FX thread. Waiting on a runLater task from that thread would
            // block until the timeout, because the task could not run.
            if (Platform.isFxApplicationThread()) {
                value = ClipboardUtils.getClipboardText();
            } else {
                // Block until the FX thread supplies the clipboard contents, for at most a second.
                final CompletableFuture<String> future = new CompletableFuture<>();
                Platform.runLater(() -> future.complete(ClipboardUtils.getClipboardText()));
                try {
                    // If no value arrives within one second, the empty string is returned.
                    value = future.get(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag. The empty string is returned.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException | TimeoutException e) {
                    JsonSchemaViewer.logger.warn("Failed to read clipboard from JSON schema viewer", e);
                }
            }
            return value;
        }

    }
}
