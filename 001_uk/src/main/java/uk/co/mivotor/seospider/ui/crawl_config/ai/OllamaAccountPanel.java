/*
 * Account pane for a provider that needs no key. The grid shows only the shared provider rows.
 * Connecting asks the provider to validate itself and handles the result on the JavaFX thread; a
 * valid result refreshes state and shows request and token counts. The saved callback runs after
 * every attempt, valid or not.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.api.ollama.OllamaProvider;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

/**
 * Account panel for the Ollama AI provider.
 * <p>
 * Extends AbstractApiAccountPane to provide Ollama-specific connection behavior.
 */
public final class OllamaAccountPanel extends AbstractApiAccountPane {

    private static final String accountNote = translate("configuration.ollama.account.note", "https://ollama.com", "https://ollama.com/library");

    private final OllamaProvider ollamaApi;
    private final Runnable onKeySaved;

    /**
     * Creates an Ollama account panel.
     *
     * @param api the Ollama provider for managing the API connection
     * @param onKeySaved callback run after each connection attempt
     */
    public OllamaAccountPanel(OllamaProvider api, Runnable onKeySaved) {
        super(accountNote, api);
        this.ollamaApi = api;
        this.onKeySaved = onKeySaved;

        // A provider that is already connected gets its usage line at construction.
        if (isConnected()) {
            toggleConnection();
        }
    }

    @Override
    protected final Node buildContent() {
        GridPane grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        HBox.setHgrow(grid, Priority.ALWAYS);

        addToGrid(grid, 1, ollamaApi);

        return grid;
    }

    @Override
    protected final void onConnecting() {
        // This panel has no key field, so validation is called with an empty key argument. The
        // callback is moved to the JavaFX thread before it touches any controls.
        ollamaApi.validate("", result -> {
            Platform.runLater(() -> {
                showConnectError(result.isValid() ? null : result.getMessage());
                if (result.isValid()) {
                    updateState();
                    toggleConnection();
                }
                // Runs on failure as well as on success.
                onKeySaved.run();
            });
        });
    }

    @Override
    protected final void onDisconnected() {
        // Disconnecting stops the provider.
        ollamaApi.stop();
    }

    private void toggleConnection() {
        setInfoText(translate("configuration.ai.usage",
                ollamaApi.getMetrics().getRequestCount(),
                ollamaApi.getMetrics().getPromptTokens(),
                ollamaApi.getMetrics().getCompletionTokens()));
    }
}
