package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.presets_list.Preset;
import uk.co.mivotor.utils.presets_list.PresetLoader;

/**
 * Preset list for Anthropic AI configurations.
 */
public final class AnthropicPresets extends AbstractAiPresetsList {
	/** Analytics tracker instance. */
	private static final AnalyticsTracker title = new AnalyticsTracker("Anthropic Presets List");

	/** List of preset files to be loaded for Anthropic models. */
	private static List<String> presetFileNames = List.of(
		"alt_text_for_images.json",
		"intent_of_page.json",
		"sentiment_of_page.json",
		"language_of_page.json"
	);

	/** String supplier handed to each model pane. */
	private final Supplier<String> nameSupplier;

	/** Context passed to each created model pane. */
	private final AnthropicConfigPane panelFactory;

	/**
	 * Creates a new preset list for Anthropic models.
	 * @param owner The owner node.
	 * @param result the callback
	 * @param crawlName String supplier handed to each model pane.
	 * @param state The config state instance.
	 * @param results the crawlsession results instance.
	 * @param panelBuilder the context passed to each created model pane.
	 */
	public AnthropicPresets(final Node owner, final Consumer result, final Supplier<String> crawlName,
			final SpiderConfigPersistableState state, final CrawlSessionResults results, final AnthropicConfigPane panelBuilder) {
		// The base list receives the tracker, the "anthropic_presets" key and AnthropicInfo.class,
		// with which it builds the preset manager used for loading.
		super(owner, title, "anthropic_presets", state, results, result, AnthropicInfo.class);

		nameSupplier = crawlName;
		panelFactory = panelBuilder;
	}

	@Override
	protected List<AnthropicInfo> getPresets() {
		// Loads the four bundled preset files as AnthropicInfo models, under the
		// "anthropic_presets" key.
		return PresetLoader.loadPresets(presetFileNames, presetKey("anthropic_presets"), presetManager);
	}

	@Override
	protected AbstractAiConfigPane createPane(final AbstractAiInfo model) {
		// The cast holds because this list is built for AnthropicInfo, so every model it passes in
		// is one.
		return new AnthropicModelPane((AnthropicInfo) model, nameSupplier, persistableState, results, panelFactory);
	}

	@Override
	protected AbstractPreset createNewPreset() {
		return new AnthropicInfo();
	}

	@Override
	protected AbstractPreset createUserPreset(final Preset preset) {
		// Copies the preset instead of reusing it, so edits to the copy leave the original
		// untouched; anything other than an AnthropicInfo fails the cast.
		return new AnthropicInfo((AnthropicInfo) preset);
	}
}
