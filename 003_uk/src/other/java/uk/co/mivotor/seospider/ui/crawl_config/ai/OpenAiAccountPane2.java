/*
 * Shows an API key field and the base class's connection row for an OpenAI integration. The key
 * field mirrors the integration's secret key: it is filled from that key when the pane is built,
 * each edit is written back, and a blank key unticks auto-connect. Connecting sends the field's
 * current text and reports the verdict on the JavaFX thread.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import uk.co.mivotor.seospider.api.openai.OpenAiIntegration;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

public final class OpenAiAccountPane2 extends AbstractApiAccountPane {

    private static final String note = Messages.translate("configuration.openai.account.note",
            "https://platform.openai.com/account/api-keys");

    private final OpenAiIntegration openAiApi;
    private final ClearableTextField apiKeyField;

    public OpenAiAccountPane2(final OpenAiIntegration openAiApi) {
        super(note, openAiApi);
        this.openAiApi = openAiApi;

        apiKeyField = new ClearableTextField();

        apiKeyField.setFieldId("api_key_text_field");

        // Filled before the listener is attached, so loading the stored key does not count as an
        // edit.
        apiKeyField
                .getField()
                .setText(this.openAiApi.getSecretKey());

        apiKeyField
                .getField()
                .textProperty()
                .addListener((value, oldValue, newValue) -> {
                    // Each edit is stored on the integration at once, so the stored key always
                    // matches the field's text.
                    this.openAiApi.setSecretKey(newValue);
                    this.onApiKeyChanged(newValue);
                });
    }

    @Override
    protected final Node buildContent() {
        GridPane gridPane = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        gridPane.add(new Label(Messages.translate("api.account.apikey")), 0, 0);
        // The key sits in row 0 and the base class's connection row in row 1 of the same
        // two-column grid.
        gridPane.add(apiKeyField.getField(), 1, 0);
        addConnectionRow(gridPane, 1, openAiApi);
        return gridPane;
    }

    @Override
    protected final void onConnecting() {
        final String apikey = apiKeyField.getField().getText();

        openAiApi.connect(apikey, verdict -> Platform.runLater(() -> {
            // A passing verdict clears the error with null and refreshes the state; a failing one
            // shows its detail.
            super.showConnectError(verdict.getPassed() ? null : verdict.getDetail());

            if (verdict.getPassed()) {
                updateState();
            }
        }));
    }

    @Override
    protected final void onDisconnected() {
        openAiApi.stop();
    }

    final void onApiKeyChanged(final String newApiKey) {
        // Whitespace also counts as blank: for example, "  " turns auto-connect off just as an
        // empty field does, so auto-connect is not left on without a key.
        if (newApiKey.isBlank()) {
            autoConnectCheckBox.setSelected(false);
        }
    }
}
