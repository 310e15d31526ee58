package uk.co.mivotor.seospider.ui.crawl_config.a;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * Anthropic account API configuration (api keys)
 */
public final class AnthropicAccountConfig extends uk.co.mivotor.seospider.ui.crawl_config.c.id234677204 {
	/** Account note text */
	private static final String NOTE =
		uk.co.mivotor.seospider.i18n.Messages.translate("configuration.anthropic.account.note",
			"https://console.anthropic.com/settings/keys");

	/** the Anthropic api this config instance is for */
	private final uk.co.mivotor.seospider.api.anthropic.AnthropicApiSettings api;

	// controls
	/** text field for the api key */
	private final uk.co.mivotor.utils.bg.controls.ClearableTextField apiKeyField;

	/**
	 * ctor.
	 *
	 * @param api the Anthropic api
	 */
	public AnthropicAccountConfig(uk.co.mivotor.seospider.api.anthropic.AnthropicApiSettings api) {
		// The note passed up is already formatted with the Anthropic console key page as its
		// argument.
		super(NOTE, api);
		this.api = api;
		apiKeyField = new uk.co.mivotor.utils.bg.controls.ClearableTextField();
		apiKeyField.setFieldId("api_key_text_field");
		apiKeyField.getField().setText(this.api.id1042291041());
		// Every edit is pushed straight to the api, so the stored key always tracks the field
		// text, including an empty one.
		apiKeyField.getField().textProperty().addListener((observable, oldSettings, mutatedSettings) -> {
			this.api.id142006137(mutatedSettings);
			if (mutatedSettings.isBlank()) {
				//if the field is blank the toggle has to be off
				id142006137_2.setSelected(false);
			}
		});
		// both controls are disabled while the key field is empty
		id1986286646_2.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());
		// Bound rather than set once, so the controls re-enable as soon as any text is typed;
		// whitespace-only text still counts as non-empty here.
		id142006137_2.disableProperty().bind(apiKeyField.getField().textProperty().isEmpty());
	}

	@Override
	protected Node id1986286646() {
		// use the content grid
		GridPane box = uk.co.mivotor.utils.bg.controls.ControlFactory
			.tooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.leftAlignedColumn(),
				uk.co.mivotor.utils.bg.controls.ControlFactory.growingColumn());
		HBox.setHgrow(box, Priority.ALWAYS);
		// label
		Label label = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("api.account.apikey"));
		box.add(label, 0, 0);
		// field
		box.add(apiKeyField.getField(), 1, 0);
		id1986286646(box, 1, api);
		return box;
	}

	@Override
	protected void id142006137() {
		// The callback may run off the fx thread, so all ui work is deferred with runLater.
		api.id1986286646(apiKeyField.getField().getText(), (uk.co.mivotor.utils.utils.Result result) -> {
			// snap back onto the fx application thread so gui updates will work
			Platform.runLater(() -> {
				// a null message clears the status
				super.id406866189(result.isTrue() ? null : result.getReason());
				// Only a successful result triggers the follow-up step; a failure just leaves its
				// message showing.
				if (result.isTrue()) {
					id234677204();
				}
			});
		});
	}

	@Override
	protected void id185793919() {
		// Delegates the reverse action to the api, leaving the field text as it is.
		api.id896187477();
	}

}
