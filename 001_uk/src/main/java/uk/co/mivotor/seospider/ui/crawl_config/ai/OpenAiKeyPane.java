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

/**
 * Account pane for the OpenAI API key.
 */
public final class OpenAiKeyPane extends AbstractApiAccountPane {
	/** Note displayed on account setup screen */
	private static final String accountNote = Messages.translate(
		"configuration.openai.account.note",
		"https://platform.openai.com/account/api-keys"
	);

	/** Reference to the OpenAI API integration. */
	private final OpenAiIntegration openAi;

	/** The text field in which API key is entered. */
	private final ClearableTextField apiKeyField;

	/** Runnable to call when the account connectivity status changes. */
	private final Runnable onChanged;

	/**
	 * Initialises the pane.
	 * @param apiIntegration OpenAI instance, used for authentication.
	 * @param connectionCallback Runnable to call when the account connectivity status changes.
	 */
	public OpenAiKeyPane(final OpenAiIntegration apiIntegration, final Runnable connectionCallback) {
		// The account note carries the OpenAI key page address as a message argument.
		super(accountNote, apiIntegration);
		openAi = apiIntegration;

		// Create API key field.
		apiKeyField = new ClearableTextField();
		apiKeyField.setFieldId("api_key_text_field");
		// Fills in the stored key before the listener is attached, so this initial fill does not
		// call setSecretKey or updateCheckbox.
		apiKeyField.getField().setText(apiIntegration.getApiKey());
		apiKeyField.getField().textProperty().addListener((value, oldValue, newValue) -> {
			// Every edit is pushed straight into the integration, before any validation has
			// happened.
			apiIntegration.setSecretKey(newValue);
			updateCheckbox(newValue);
		});

		// The callback is assigned before the connected check below, although that path does not
		// call it.
		onChanged = connectionCallback;

		// If already connected, show the usage figures.
		if (isConnected()) {
			// Despite its name, toggleConnection only shows usage figures; it does not connect or
			// disconnect.
			toggleConnection();
		}
	}

	@Override
	protected Node buildContent() {
		// Create grid pane.
		GridPane pane = ControlFactory.gridPane(
			ControlFactory.leftAlignedColumn(),
			ControlFactory.growingColumn()
		);

		// Add label and API key text field.
		pane.add(new Label(Messages.translate("api.account.apikey")), 0, 0);
		pane.add(apiKeyField.getField(), 1, 0);

		addToGrid(pane, 1, openAi);
		return pane;
	}

	@Override
	protected void onConnecting() {
		// The key is validated asynchronously; the callback may run off the FX thread, so all UI
		// updates are posted with runLater.
		openAi.validate(apiKeyField.getField().getText(), result -> {
			// Update the UI on the FX thread.
			Platform.runLater(() -> {
				// A null message clears any earlier error; on failure the result's message is
				// shown.
				showConnectError(result.isValid() ? null : result.getMessage());
				if (result.isValid()) {
					updateState();
					toggleConnection();
				}
				// Runs after both success and failure, so listeners hear about every attempt.
				onChanged.run();
			});
		});
	}

	@Override
	protected void onDisconnected() {
		openAi.stop();
	}

	/**
	 * Shows the provider's request count and its input and output token totals.
	 */
	private void toggleConnection() {
		// Calls getMetrics three times, so the three figures may come from different reads if
		// usage changes in between.
		setInfoText(Messages.translate(
			"configuration.ai.usage",
			openAi.getMetrics().getRequestCount(),
			openAi.getMetrics().getPromptTokens(),
			openAi.getMetrics().getCompletionTokens()
		));
	}

	/**
	 * Unchecks the auto connect box if the API key string is blank.
	 * @param textFieldValue the value in the API key text box.
	 */
	void updateCheckbox(final String textFieldValue) {
		// Blank means empty or whitespace only, so a key of spaces also clears auto connect.
		if (textFieldValue.isBlank()) {
			autoConnectCheckBox.setSelected(false);
		}
	}
}
