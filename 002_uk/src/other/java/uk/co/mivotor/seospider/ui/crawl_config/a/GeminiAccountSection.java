/*
 * Account settings section for the Gemini provider, made of an API key field, the inherited common
 * rows and an account-type dropdown, all writing straight into the provider object. Each edit to
 * the key is stored on the provider at once, and a blank key clears an inherited toggle. Two
 * inherited controls are disabled while the field is empty. id142006137 sends the current key to
 * the provider with a callback whose UI work is posted to the FX thread.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.Arrays;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public final class GeminiAccountSection extends uk.co.mivotor.seospider.ui.crawl_config.c.id234677204 {

	/**
	 * Translated once, when the class loads, with a link passed as the message's parameter.
	 */
	private static final String ACCOUNT_NOTE = uk.co.mivotor.seospider.i18n.Messages.translate(
		"configuration.gemini.account.note", "https://aistudio.google.com/app/apikey");

	private final uk.co.mivotor.seospider.api.gemini.GeminiProvider account;
	private final uk.co.mivotor.utils.bg.controls.ClearableTextField apiKeyField;

	public GeminiAccountSection(final uk.co.mivotor.seospider.api.gemini.GeminiProvider account) {
		super(ACCOUNT_NOTE, account);
		this.account = account;
		final uk.co.mivotor.utils.bg.controls.ClearableTextField apiKeyField =
			new uk.co.mivotor.utils.bg.controls.ClearableTextField();
		apiKeyField.setFieldId("api_key_text_field");
		// The field starts out with the key already held by the provider.
		apiKeyField.getField().setText(account.id1042291041());
		apiKeyField.getField().textProperty().addListener((observable, oldValue, newValue) -> {
			// Every keystroke is written to the provider straight away, with no separate confirm
			// step.
			account.id142006137(newValue);
			// isBlank counts a whitespace-only key as blank here. The disable bindings below use
			// isEmpty, so a key of only spaces still leaves those controls enabled.
			if (newValue.isBlank()) {
				id142006137_2.setSelected(false);
			}
		});
		this.apiKeyField = apiKeyField;
		// Both inherited controls stay disabled until the field holds at least one character.
		id1986286646_2.disableProperty().bind(this.apiKeyField.getField().textProperty().isEmpty());
		id142006137_2.disableProperty().bind(this.apiKeyField.getField().textProperty().isEmpty());
	}

	@Override
	protected Node id1986286646() {
		final GridPane grid =
			uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(
				uk.co.mivotor.utils.bg.controls.ControlFactory.leftAlignedColumn(),
				uk.co.mivotor.utils.bg.controls.ControlFactory.growingColumn());
		HBox.setHgrow(grid, Priority.ALWAYS);
		final Label apiKeyLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("api.account.apikey"));
		final Label type = new Label(uk.co.mivotor.seospider.i18n.Messages.translate(
			"configuration.gemini.account_type.name"));
		grid.add(apiKeyLabel, 0, 0);
		grid.add(apiKeyField.getField(), 1, 0);
		// The inherited helper fills row 1, between the key label in row 0 and the type label in
		// row 2.
		id1986286646(grid, 1, account);
		grid.add(type, 0, 2);
		final uk.co.mivotor.utils.ui.components.DropDown<uk.co.mivotor.seospider.api.c.id185793919> dd =
			new uk.co.mivotor.utils.ui.components.DropDown<>(
				Arrays.asList(uk.co.mivotor.seospider.api.c.id185793919.values()),
				uk.co.mivotor.seospider.api.c.id185793919::id1986286646);
		dd.id1986286646("gemini_account_type_dropdown");
		// The dropdown starts at the provider's current type, and each selection is passed to the
		// provider.
		dd.id1986286646(account.id1248119542());
		dd.id1986286646(account::id1986286646);
		grid.add(dd.id1986286646(), 1, 2);
		return grid;
	}

	@Override
	protected void id142006137() {
		// The result is handled inside Platform.runLater so the UI is changed on the FX thread. On
		// success the shown message is cleared with null and id234677204 runs; otherwise
		// result.id() is shown.
		account.id1986286646(apiKeyField.getField().getText(), result -> Platform.runLater(() -> {
			super.id406866189(result.id185793919() ? null : result.id());
			if (result.id185793919()) {
				id234677204();
			}
		}));
	}

	@Override
	protected void id185793919() {
		account.id896187477();
	}

	/**
	 * Deselects the toggle when the API key is blank.
	 */
	final void clearIfBlank(final String apiKey) {
		// Uses the same isBlank rule as the text listener in the constructor.
		if (apiKey.isBlank()) {
			id142006137_2.setSelected(false);
		}
	}

}
