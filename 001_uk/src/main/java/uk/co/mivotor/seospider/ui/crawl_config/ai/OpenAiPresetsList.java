/*
 * Lists OpenAI presets: built-in ones from a fixed set of JSON files plus those stored under the
 * openai_presets key, each shown through an OpenAiCategoryConfig pane. The parent class drives the
 * list and calls the overrides here to load presets, build panes and make new or user copies. The
 * key supplier and config panel given to the constructor are handed unchanged to every pane.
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
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.presets_list.Preset;
import uk.co.mivotor.utils.presets_list.PresetLoader;

/**
 * Presets list for OpenAI.
 */
public final class OpenAiPresetsList extends AbstractAiPresetsList {

	private static final AnalyticsTracker TRACKER = new AnalyticsTracker("OpenAI Presets List");
	/**
	 * File names of the built-in presets, passed to PresetLoader in this order.
	 */
	private static List<String> DEFAULT_PRESET_FILES = List.of(
			"alt_text_for_images.json",
			"intent_of_page.json",
			"sentiment_of_page.json",
			"language_of_page.json",
			"embeddings.json",
			"moderation.json",
			"low_dimension_embeddings.json");

	private final Supplier<String> keySupplier;
	private final OpenAiConfigPanel configPanel;

	public OpenAiPresetsList(Node parent, Consumer operationListener, Supplier<String> keySupplier, SpiderConfigPersistableState persistableState,
			CrawlSessionResults results, OpenAiConfigPanel configPanel) {
		// The same openai_presets key given to the parent here is used again in getPresets through
		// presetKey.
		super(parent, TRACKER, "openai_presets", persistableState, results, operationListener, OpenAiInfo.class);
		this.keySupplier = keySupplier;
		this.configPanel = configPanel;
	}

	@Override
	protected List<OpenAiInfo> getPresets() {
		return PresetLoader.loadPresets(DEFAULT_PRESET_FILES, presetKey("openai_presets"), presetManager);
	}

	@Override
	protected AbstractAiConfigPane<OpenAiInfo> createPane(AbstractAiInfo info) {
		// The cast assumes the parent passes only OpenAiInfo, the class it was given; any other
		// AbstractAiInfo throws ClassCastException.
		OpenAiInfo openAi = (OpenAiInfo) info;
		return new OpenAiCategoryConfig(openAi, keySupplier, persistableState, results, configPanel);
	}

	@Override
	protected AbstractPreset createNewPreset() {
		return new OpenAiInfo();
	}

	@Override
	protected AbstractPreset createUserPreset(Preset preset) {
		// User presets are built with OpenAiInfo's copy constructor, so the given preset must be
		// an OpenAiInfo.
		OpenAiInfo api = (OpenAiInfo) preset;
		return new OpenAiInfo(api);
	}

}
