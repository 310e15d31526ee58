/*
 * Preset list for OpenAI configurations. It supplies the bundled preset file names and builds an
 * OpenAiInfoEditor for each preset, handing each editor the API key supplier. It also creates
 * blank presets and user copies of existing ones.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

public final class OpenAiPresetsPane extends AbstractAiPresetsList {

	/**
	 * Names of the bundled preset files returned by getResourcePaths; List.of makes the list
	 * immutable.
	 */
	private static List<String> PRESET_FILE_NAMES = List.of(
			"alt_text_for_images.json",
			"intent_of_page.json",
			"sentiment_of_page.json",
			"language_of_page.json",
			"embeddings.json",
			"moderation.json",
			"low_dimension_embeddings.json"
	);

	private final Supplier<String> apiKeySupplier;

	public OpenAiPresetsPane(
			Node fileSettings,
			Consumer<List<OpenAiInfo>> presetChangeConsumer,
			Supplier<String> apiKeySupplier,
			SpiderConfigPersistableState state,
			CrawlSessionResults results) {
		super(
				fileSettings,
				"openai_presets",
				state,
				results,
				presetChangeConsumer,
				2,
				OpenAiInfo.class
		);
		this.apiKeySupplier = apiKeySupplier;
	}

	@Override
	protected final List<String> getResourcePaths() {
		return PRESET_FILE_NAMES;
	}

	@Override
	protected final AiPresetEditor createPanel(AbstractAiInfo config) {
		final OpenAiInfo info = (OpenAiInfo) config;
		// The editor takes the API key from the supplier rather than as a fixed string.
		return new OpenAiInfoEditor(info, apiKeySupplier, state, results);
	}

	@Override
	protected final AbstractPreset createNewPreset() {
		return new OpenAiInfo();
	}

	@Override
	protected final AbstractPreset createUserPreset(AbstractPreset preset) {
		final OpenAiInfo info = (OpenAiInfo) preset;
		// Builds a separate OpenAiInfo from the chosen preset, so the user preset is a distinct
		// object.
		return new OpenAiInfo(info);
	}
}
