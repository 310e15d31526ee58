/*
 * Preset list for Ollama configurations: supplies five default preset file names, creates an
 * OllamaPane editor row for each preset, and makes new and user presets as OllamaInfo objects.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

/**
 *  Presets panel for Ollama AI configurations.
 */
public final class OllamaPresetPanel extends AbstractAiPresetsList {

	private static List<String> defaultPresetFiles = List.of("alt_text_for_images.json", "intent_of_page.json",
			"sentiment_of_page.json", "language_of_page.json", "embeddings.json");

	public OllamaPresetPanel(Node node,
							 Consumer<List<OllamaInfo>> listener,
							 SpiderConfigPersistableState configState,
							 CrawlSessionResults results) {

		// The listener receives lists of OllamaInfo, and OllamaInfo.class tells the base list the
		// preset type.
		super(node, "ollama_presets", configState, results, listener, 2, OllamaInfo.class);
	}

	@Override
	protected final List<String> presetFiles() {
		return defaultPresetFiles;
	}

	@Override
	protected final AiPresetEditor createRow(AbstractAiInfo info) {
		// The cast requires the preset to be an OllamaInfo, as the presets from newPreset and
		// createUserPreset are.
		return new OllamaPane((OllamaInfo) info, state, results);
	}

	@Override
	protected final AbstractPreset newPreset() {
		return new OllamaInfo();
	}

	@Override
	protected final AbstractPreset createUserPreset(AbstractPreset preset) {
		// The user preset is built with the OllamaInfo constructor that takes another OllamaInfo.
		return new OllamaInfo((OllamaInfo) preset);
	}

}
