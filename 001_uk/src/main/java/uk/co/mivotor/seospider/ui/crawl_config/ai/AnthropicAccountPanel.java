/*
 * Shows an API key field for the provider and connects through the shared account pane. Typing
 * writes the key straight to the provider. Connecting validates the typed key and handles the
 * result on the JavaFX thread; a valid key refreshes state and shows usage counts. The connect and
 * auto-connect controls stay disabled while the field is empty, and the key-saved callback runs
 * after every validation outcome.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.api.anthropic.AnthropicAiProvider;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

/**
 * Account panel for the Anthropic AI provider.
 * <p>
 * Handles Anthropic API key input, connection status display, and error showing
 * specific to the Anthropic provider.
 */
public final class AnthropicAccountPanel extends AbstractApiAccountPane {

    private static final String accountNote = translate(
            "configuration.anthropic.account.note",
            "https://console.anthropic.com/settings/keys");

    private final AnthropicAiProvider anthropicApi;
    private final ClearableTextField apiKeyField;
    private final Runnable onKeySaved;

    /**
     * Creates an Anthropic account panel.
     *
     * @param api the Anthropic AI provider for managing the API key
     * @param onKeySaved callback run after each connection attempt
     */
    public AnthropicAccountPanel(AnthropicAiProvider api, Runnable onKeySaved) {
        super(accountNote, api);
        this.anthropicApi = api;

        apiKeyField = new ClearableTextField();
        apiKeyField.setFieldId("api_key_text_field");
        apiKeyField.getField().setText(api.getApiKey());
        // Every text change is pushed to the provider at once, so the stored key follows the field
        // before any connection is attempted. A blank key also unticks auto-connect, so it cannot
        // stay armed without a key.
        apiKeyField.getField().textProperty().addListener((obs, oldKey, newKey) -> {
            api.setSecretKey(newKey);
            if (newKey.isBlank()) {
                autoConnectCheckBox.setSelected(false);
            }
        });

        // isEmpty checks only length, so a key of only spaces keeps these controls enabled, even
        // though the listener above has already cleared auto-connect for it.
        connectButton.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());
        autoConnectCheckBox.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());

        this.onKeySaved = onKeySaved;

        // When the provider is already connected at construction, the usage line is filled in at
        // once instead of waiting for a new connection.
        if (isConnected()) {
            toggleConnection();
        }
    }

    @Override
    protected final Node buildContent() {
        GridPane grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        HBox.setHgrow(grid, Priority.ALWAYS);

        grid.add(new Label(translate("api.account.apikey")), 0, 0);
        grid.add(apiKeyField.getField(), 1, 0);
        addToGrid(grid, 1, anthropicApi);

        return grid;
    }

    @Override
    protected final void onConnecting() {
        // The validation result is handled inside Platform.runLater, so the controls are touched
        // on the JavaFX thread. Passing null to showConnectError on success clears any earlier
        // error.
        anthropicApi.validate(apiKeyField.getField().getText(), result -> {
            Platform.runLater(() -> {
                showConnectError(result.isValid() ? null : result.getMessage());
                if (result.isValid()) {
                    updateState();
                    toggleConnection();
                }
                // Runs whether or not the key was valid, so listeners are told about failed
                // attempts too.
                onKeySaved.run();
            });
        });
    }

    @Override
    protected final void onDisconnected() {
        anthropicApi.stop();
    }

    private void toggleConnection() {
        // Builds the usage text from the provider metrics: request count, then prompt tokens, then
        // completion tokens.
        setInfoText(translate("configuration.ai.usage",
                anthropicApi.getMetrics().getRequestCount(),
                anthropicApi.getMetrics().getPromptTokens(),
                anthropicApi.getMetrics().getCompletionTokens()));
    }
}
