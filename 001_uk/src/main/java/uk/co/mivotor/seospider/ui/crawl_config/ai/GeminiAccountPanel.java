package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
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

/**
 * Account pane for the Gemini API key.
 */
public final class GeminiAccountPanel extends AbstractApiAccountPane {

	/**
	 * The API key page link is filled into the translated note.
	 */
	private static final String ACCOUNT_NOTE = Messages.translate("configuration.gemini.account.note", "https://aistudio.google.com/app/apikey");
	private final GeminiProvider gemini;
	private final ClearableTextField keyField;
	private final Runnable onChange;

	public GeminiAccountPanel(GeminiProvider gemini, Runnable onChange) {
		super(ACCOUNT_NOTE, gemini);
		this.gemini = gemini;
		keyField = new ClearableTextField();
		keyField.setFieldId("api_key_text_field");
		// The stored key is set before the listener is added, so loading it neither writes it back
		// to the provider nor clears auto-connect.
		keyField.getField().setText(this.gemini.getApiKey());
		// Each edit is written straight to the provider, without waiting for connect.
		keyField.getField().textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
			this.gemini.setSecretKey(newValue);
			onKeyChanged(newValue);
		});

		// Connect and auto-connect stay disabled while the key field is empty.
		connectButton.disableProperty().bind(keyField.getField().textProperty().isEmpty());
		autoConnectCheckBox.disableProperty().bind(keyField.getField().textProperty().isEmpty());

		this.onChange = onChange;
		// onChange is assigned before this point; showUsage is only shown when a connection
		// already exists.
		if (isConnected()) {
			showUsage();
		}
	}

	@Override
	protected Node buildContent() {
		GridPane layout = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
		HBox.setHgrow(layout, Priority.ALWAYS);
		layout.add(new Label(Messages.translate("api.account.apikey")), 0, 0);
		layout.add(keyField.getField(), 1, 0);
		addToGrid(layout, 1, gemini);
		return layout;
	}

	@Override
	protected void onConnecting() {
		// The result arrives on another thread, so UI updates are moved to the FX thread. onChange
		// runs whether the connect succeeded or failed.
		gemini.validate(keyField.getField().getText(), info -> Platform.runLater(() -> {
			// A null message clears any earlier connect error.
			showConnectError(info.isValid() ? null : info.getMessage());
			if (info.isValid()) {
				// Only on success is the state updated and then the usage shown.
				updateState();
				showUsage();
			}
			onChange.run();
		}));
	}

	@Override
	protected void onDisconnected() {
		// Disconnecting only stops the provider. The key field keeps its text.
		gemini.stop();
	}

	/**
	 * A blank key, including whitespace only, turns off auto-connect.
	 */
	void onKeyChanged(String key) {
		if (key.isBlank()) {
			autoConnectCheckBox.setSelected(false);
		}
	}

	private void showUsage() {
		// Usage figures are read from the provider's metrics on every call, so they show the
		// latest counts.
		showInfo(Messages.translate("configuration.ai.usage", gemini.getMetrics().getRequestCount(), gemini.getMetrics().getPromptTokens(), gemini.getMetrics().getCompletionTokens()));
	}
}
