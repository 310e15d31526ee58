/*
 * Builds the advanced settings page for the Anthropic connection as three rows stacked in a VBox:
 * a max-tokens spinner with reset, a version text box with reset, and a node built by id896187477.
 * Every control writes straight into the config object reached through
 * id1986286646_3.id185793919().id185793919().id945878610(), with no staging or undo. The
 * constructor resolves that config once for the api node. Each row builder resolves it again
 * through anthropicConfig().
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

public final class AnthropicAdvancedPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

	/**
	 * Built once in the constructor, so every call of id1491090013 places this same node instance
	 * rather than a new one.
	 */
	private final Node apiNode;

	public AnthropicAdvancedPane(final uk.co.mivotor.seospider.ui.crawl_config.id parentPage) {
		super(parentPage,
				"configuration.anthropic.advanced.title",
				uk.co.mivotor.utils.V.g.b.id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
						"configuration.anthropic.advanced.intro",
						"https://docs.anthropic.com/en/api/messages")));

		final seo.spider.config.id anthropicConfig = id1986286646_3
				.id185793919()
				.id185793919()
				.id945878610();

		this.apiNode = new id896187477(
				anthropicConfig.id185793919()).id1986286646();
	}

	@Override
	protected final Node id1491090013() {
		VBox vbox = new VBox(10);
		vbox.getChildren().add(maxTokensRow());
		vbox.getChildren().add(versionRow());
		vbox.getChildren().add(apiNode);
		return vbox;
	}

	private seo.spider.config.id anthropicConfig() {
		return id1986286646_3.id185793919().id185793919().id945878610();
	}

	/**
	 * Part of advanced config.
	 *
	 * @return An HBox with a spinner for max_tokens and associated buttons.
	 */
	private Node maxTokensRow() {
		final seo.spider.config.id anthropicConfig = anthropicConfig();
		final String resetTooltip = uk.co.mivotor.utils.w.id142006137.id1986286646("button.reset_to_default");

		// Each builder setter returns the base type, hence the repeated casts back to id1434253325
		// to keep chaining. The chain sets the translated label and seeds the value from the
		// config. It passes 1 and 8192 to the next two setters, then adds a change listener and
		// this::id1310657467 as a callback.
		final uk.co.mivotor.utils.e.b.a.id1986286646 maxTokensSpinner =
				((uk.co.mivotor.utils.e.b.a.id1434253325) ((uk.co.mivotor.utils.e.b.a.id1434253325)
				((uk.co.mivotor.utils.e.b.a.id1434253325) ((uk.co.mivotor.utils.e.b.a.id1434253325)
				((uk.co.mivotor.utils.e.b.a.id1434253325) ((uk.co.mivotor.utils.e.b.a.id1434253325)
				new uk.co.mivotor.utils.e.b.a.id1434253325()
						.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
								"configuration.anthropic.advanced.max_tokens.label")))
						.id1986286646(Integer.valueOf((int) anthropicConfig.id1986286646())))
						.id142006137(Integer.valueOf(1)))
						.id185793919(Integer.valueOf(8192))) // check if correct
						.id1986286646((ChangeListener<Integer>) (obs, oldVal, newVal) -> {
							uk.co.mivotor.utils.F.id234677204.id1986286646(
									"changed Anthropic max tokens to " + newVal);
							// The change listener logs first and then stores the new value, so the
							// config follows every spinner step immediately.
							anthropicConfig.id1986286646(newVal.intValue());
						}))
						.id1986286646((uk.co.mivotor.utils.q.id142006137) this::id1310657467))
						.id142006137();

		maxTokensSpinner.id142006137().setPrefWidth(75);

		final Button resetMaxTokens = new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(resetTooltip)
				.id1986286646(FontAwesome.Glyph.UNDO)
				.id1986286646(() -> {
					uk.co.mivotor.utils.F.id234677204.id1986286646("reset Anthropic max tokens to 1024");
					anthropicConfig.id1986286646(1024L);
					((uk.co.mivotor.utils.e.b.a.id234677204) maxTokensSpinner).id142006137().getValueFactory()
							.setValue((int) anthropicConfig.id1986286646());
				})
				.id();

		final HBox hbox = new HBox(10);
		hbox.getChildren().addAll(maxTokensSpinner.id1986286646(), resetMaxTokens);
		return hbox;
	}

	/**
	 * Part of advanced config.
	 *
	 * @return An HBox with a textbox for version and associated buttons.
	 */
	private Node versionRow() {
		final seo.spider.config.id anthropicConfig = anthropicConfig();
		final String resetTooltip = uk.co.mivotor.utils.w.id142006137.id1986286646("button.reset_to_default");

		final Label versionLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
				"configuration.anthropic.advanced.version.label"));

		final uk.co.mivotor.utils.V.a.id475717657 versionTextBox = new uk.co.mivotor.utils.V.a.id475717657();
		// The text box starts from the config's stored version. The listener below then writes
		// every text change, including partial typing, straight back into the config.
		versionTextBox.id1986286646().setText(anthropicConfig.id142006137());
		versionTextBox.id1986286646().textProperty()
				.addListener((obs, oldVal, newVal) -> {
					uk.co.mivotor.utils.F.id234677204.id1986286646("changed Anthropic version to " + newVal);
					anthropicConfig.id1986286646(newVal);
				});

		final Button resetVersion = new uk.co.mivotor.utils.V.a.id1491090013()
				.id1986286646(resetTooltip)
				.id1986286646(FontAwesome.Glyph.UNDO)
				.id1986286646(() -> {
					// Reset stores the default, then copies it into the text box. setText fires
					// the text listener only if the text actually differs. In that case the same
					// value is written and logged a second time; if the box already held the
					// default, nothing further happens.
					uk.co.mivotor.utils.F.id234677204.id1986286646("reset Anthropic version to 2023-06-01");
					anthropicConfig.id1986286646("2023-06-01");
					versionTextBox.id1986286646().setText(anthropicConfig.id142006137());
				})
				.id();

		final HBox hbox = new HBox(10);
		hbox.getChildren().addAll(versionLabel, versionTextBox.id1986286646(), resetVersion);
		return hbox;
	}
}
