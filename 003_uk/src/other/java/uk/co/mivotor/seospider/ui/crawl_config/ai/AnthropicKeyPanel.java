/*
 * Account pane for an Anthropic API key: a text field starts from the stored secret key and writes
 * every edit straight back to the settings object. Connect and auto-connect controls stay disabled
 * while the field is empty, and clearing the key unticks auto-connect. Connecting verifies the
 * typed key asynchronously and applies the verdict on the JavaFX thread, and disconnecting calls
 * stop on the settings.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.api.anthropic.AnthropicApiSettings;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

public final class AnthropicKeyPanel extends AbstractApiAccountPane {

	private static final String accountNote =
			Messages.translate("configuration.anthropic.account.note", "https://console.anthropic.com/settings/keys");

	private final AnthropicApiSettings anthropicApi;
	private final ClearableTextField apiKeyField;

	public AnthropicKeyPanel(final AnthropicApiSettings anthropicApi) {
		super(accountNote, anthropicApi);

		this.anthropicApi = anthropicApi;
		this.apiKeyField = new ClearableTextField();
		apiKeyField.setFieldId("api_key_text_field");

		apiKeyField.getField().setText(anthropicApi.getSecretKey());
		// Each edit is stored at once, so there is no separate save step; isBlank also treats
		// whitespace-only text as cleared, while the bindings below test isEmpty and keep the
		// buttons enabled for such text.
		apiKeyField.getField().textProperty().addListener((observable, oldValue, newValue) -> {
			anthropicApi.setSecretKey(newValue);

			// When a user clears the key, turn off auto-connect
			if (newValue.isBlank()) {
				autoConnectCheckBox.setSelected(false);
			}
		});

		connectButton.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());
		autoConnectCheckBox.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());
	}

	@Override
	protected final Node buildContent() {
		final GridPane gridPane = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
		HBox.setHgrow(gridPane, Priority.ALWAYS);

		gridPane.add(new Label(Messages.translate("api.account.apikey")), 0, 0);
		gridPane.add(apiKeyField.getField(), 1, 0);

		addConnectionRow(gridPane, 1, anthropicApi);
		return gridPane;
	}

	@Override
	protected final void onConnecting() {
		// The verdict is handled inside Platform.runLater so control updates run on the JavaFX
		// thread; passing null clears any earlier error, and state is refreshed only on a pass.
		anthropicApi.verify(apiKeyField.getField().getText(), verdict -> Platform.runLater(() -> {
			showConnectError(verdict.getPassed() ? null : verdict.getDetail());
			if (verdict.getPassed()) {
				updateState();
			}
		}));
	}

	@Override
	protected final void onDisconnected() {
		anthropicApi.stop();
	}
}
