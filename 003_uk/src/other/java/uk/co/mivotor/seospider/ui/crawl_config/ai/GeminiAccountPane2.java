/*
 * Edits the Gemini API key and connects with it. The key field writes each change to the provider
 * and unticks auto-connect when the text is blank. The connect button and auto-connect check box
 * stay disabled while the field is empty. Connecting passes the field's text to the provider; its
 * verdict is handled on the JavaFX thread, showing the detail on failure and updating state on
 * success. Disconnecting stops the provider.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.api.gemini.GeminiProvider;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

public final class GeminiAccountPane2 extends AbstractApiAccountPane {

    /**
     * Built once when the class loads, from a message key that takes a help address as its
     * argument.
     */
    private static final String accountNote = Messages.translate(
            "configuration.gemini.account.note",
            "https://aistudio.google.com/app/apikey"
    );

    private final GeminiProvider geminiAccount;

    private final ClearableTextField apiKeyField;

    public GeminiAccountPane2(GeminiProvider account) {
        super(accountNote, account);
        this.geminiAccount = account;
        apiKeyField = new ClearableTextField();
        apiKeyField.setFieldId("api_key_text_field");
        // The stored key is loaded before the listener is added, so loading it neither writes back
        // to the provider nor touches auto-connect.
        apiKeyField.getField().setText(geminiAccount.getApiKey());
        apiKeyField.getField().textProperty().addListener((obs, oldText, newText) -> {
            geminiAccount.setApiKey(newText);
            updateSaveState(newText);
        });
        // Both bindings test for empty text, not blank text: a key of only spaces leaves them
        // enabled, while updateSaveState still unticks auto-connect for it.
        connectButton.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());
        autoConnectCheckBox.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());
    }

    @Override
    protected final Node buildContent() {
        final GridPane gridPane = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        HBox.setHgrow(gridPane, Priority.ALWAYS);

        gridPane.add(new Label(Messages.translate("api.account.apikey")), 0, 0);
        gridPane.add(apiKeyField.getField(), 1, 0);
        // The shared account row goes directly below the key, at row 1.
        addAccountRow(gridPane, 1, geminiAccount);

        return gridPane;
    }

    @Override
    protected final void onConnecting() {
        // The verdict callback posts its UI work through Platform.runLater so the error display
        // and state update run on the JavaFX thread.
        geminiAccount.connect(apiKeyField.getField().getText(), verdict -> Platform.runLater(() -> {
            // The error display gets null when the check passed and the verdict's detail when it
            // failed.
            super.showConnectError(verdict.getPassed() ? null : verdict.getDetail());
            if (verdict.getPassed()) {
                updateState();
            }
        }));
    }

    @Override
    protected final void onDisconnected() {
        geminiAccount.stop();
    }

    // auto-connect makes no sense without a key
    final void updateSaveState(String newText) {
        // isBlank counts whitespace-only text as empty, so a key of three spaces also unticks
        // auto-connect.
        if (newText.isBlank()) {
            autoConnectCheckBox.setSelected(false);
        }
    }
}
