/*
 * Gives the shared presets list its Anthropic-specific parts: the four bundled default preset
 * files, rows built for AnthropicInfo entries, and blank or copied AnthropicInfo presets. The
 * listing, loading and notifying logic lives in the superclass.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

public final class AnthropicPresetsList extends id234677204 {

	/**
	 * Names of the bundled preset files returned by x_().
	 */
	private static List<String> defaultPresets =
		List.of("alt_text_for_images.json", "intent_of_page.json", "sentiment_of_page.json", "language_of_page.json");

	private final Supplier<String> configSearch;

	public AnthropicPresetsList(
			final Node parentPane,
			final Consumer<List<AnthropicInfo>> notifier,
			final Supplier<String> configSearch,
			final SpiderConfigPersistableState spiderConfig,
			final seo.spider.results.id1801461608 result) {
		// Passes the section key, the notifier, the fixed value 2 and AnthropicInfo.class up to
		// the superclass.
		super(parentPane, "anthropic_presets", spiderConfig,
			result, notifier, 2, AnthropicInfo.class);
		this.configSearch = configSearch;
	}

	@Override
	protected List<String> x_() {
		return defaultPresets;
	}

	@Override
	protected id142006137 id1986286646(final AbstractAiInfo presetInfo) {
		// Each row gets the search supplier and two inherited values.
		return new id1879221382((AnthropicInfo) presetInfo, configSearch, id142006137_4, id1986286646_4);
	}

	@Override
	protected AbstractPreset id142006137() {
		return new AnthropicInfo();
	}

	@Override
	protected AbstractPreset id142006137(final AbstractPreset info) {
		// The AnthropicInfo copy constructor makes the copy; any other AbstractPreset type fails
		// the cast with ClassCastException.
		return new AnthropicInfo((AnthropicInfo) info);
	}

}
