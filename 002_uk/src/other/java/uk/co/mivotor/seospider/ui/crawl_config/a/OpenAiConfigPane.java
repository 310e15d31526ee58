/*
 * OpenAI variant of the id234677204 presets pane. It supplies a fixed list of prompt file names
 * and builds an id1114862765 editor for each OpenAiInfo. It also creates blank or copied
 * OpenAiInfo presets on request. The API key is passed on as a Supplier, so editors can fetch the
 * key at use time rather than receiving a value captured here.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

public final class OpenAiConfigPane extends id234677204 {

	/**
	 * Returned as-is by x_(), so this order is the order the base pane receives. List.of makes it
	 * unmodifiable.
	 */
	private static List<String> promptFiles = List.of(
			"alt_text_for_images.json",
			"intent_of_page.json",
			"sentiment_of_page.json",
			"language_of_page.json",
			"embeddings.json",
			"moderation.json",
			"low_dimension_embeddings.json");

	private final Supplier<String> apiKeyGetter;

	public OpenAiConfigPane(
			final Node pane,
			final Consumer<List<OpenAiInfo>> promptsSetter,
			final Supplier<String> apiKeyGetter,
			final SpiderConfigPersistableState configState,
			final seo.spider.results.id1801461608 results) {
		super(pane, "openai_presets", configState, results,
				promptsSetter,
				2, OpenAiInfo.class);
		this.apiKeyGetter = apiKeyGetter;
	}

	@Override
	protected final List<String> x_() {
		return promptFiles;
	}

	@Override
	protected final id142006137 id1986286646(AbstractAiInfo aiInfo) {
		return new id1114862765(
				(OpenAiInfo) aiInfo, apiKeyGetter,
				id142006137_4, id1986286646_4);
	}

	@Override
	protected final AbstractPreset id142006137() {
		return new OpenAiInfo();
	}

	@Override
	protected final AbstractPreset id142006137(AbstractPreset preset) {
		// Copies through the OpenAiInfo copy constructor. The cast throws ClassCastException if
		// the preset is any other AbstractPreset type.
		return new OpenAiInfo((OpenAiInfo) preset);
	}
}
