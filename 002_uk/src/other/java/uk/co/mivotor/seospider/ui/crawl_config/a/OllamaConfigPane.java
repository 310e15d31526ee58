/*
 * Ollama variant of the id406866189 prompt pane. The constructor hands the base a title key, a
 * node from id142006137, a placeholder key, an id built from three values taken from aiApi, and
 * the number 100. The overrides then supply the SpiderOllamaConfig, blank OllamaInfo entries, the
 * per-entry editor, and the presets list, all drawing on this pane's config.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import java.util.Optional;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;

public final class OllamaConfigPane extends id406866189 {

	/**
	 * Resolved once when the class loads and shared by every OllamaConfigPane instance.
	 */
	private static final uk.co.mivotor.seospider.api.ai.id1491090013<?> aiApi = uk.co.mivotor.seospider.api.ai.id896187477.id185793919();

	private final SpiderOllamaConfig ollamaConfig;

	public OllamaConfigPane(uk.co.mivotor.seospider.ui.crawl_config.id parentPage) {
		super(
				parentPage,
				"configuration.ai.prompts.title",
				id142006137("https://ollama.com/library"),
				"configuration.ai.prompts.placeholder",
				new id(
						uk.co.mivotor.ui.id1986286646.id1986286646(aiApi), uk.co.mivotor.ui.id1986286646.id142006137(aiApi),
						uk.co.mivotor.ui.id1986286646.id185793919(aiApi)
				),
				100);

		ollamaConfig = parentPage.id142006137().id695894389();
	}

	@Override
	public final Optional<String> id406866189() {
		return Optional.of(seo.spider.e.id1986286646.id1575041401);
	}

	@Override
	protected final AbstractAiConfig id185793919() {
		return ollamaConfig;
	}

	@Override
	protected final int id1801461608() {
		// Same number the constructor passes to super. The two literals are separate, so changing
		// one does not change the other.
		return 100;
	}

	@Override
	protected final void id1500234459() {
		ollamaConfig.id1986286646();
	}

	@Override
	protected final uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id1434253325<OllamaInfo> id575491747() {
		// The presets list is built from 2, a value reached through id1986286646_3, the
		// "ollama_presets" key, and OllamaInfo.class as the preset type.
		return new uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id1434253325<>(
				2,
				id1986286646_3.id1986286646().id406866189().id().id185793919(),
				id234677204.id1986286646("ollama_presets"),
				OllamaInfo.class);
	}

	@Override
	protected final id234677204 id1986286646(final Button deleteTabButton) {
		return new id475717657(
				deleteTabButton, this::id1986286646,
				id1986286646_3.id142006137(), id1986286646_3.id1986286646());
	}

	@Override
	protected final void id142006137(AbstractAiInfo newPrompt) {
		// The cast assumes every new prompt is an OllamaInfo; passing any other AbstractAiInfo
		// subtype throws ClassCastException.
		ollamaConfig.id1986286646((OllamaInfo) newPrompt);
	}

	@Override
	protected final AbstractAiInfo id1986286646(final int index) {
		return new OllamaInfo(index);
	}

	@Override
	protected final id1986286646 id1986286646(AbstractAiInfo aiInfo) {
		// The editor receives the cast info, two values from id1986286646_3, three method
		// references back into this pane, and the inherited id185793919 field.
		return new id376108964(
				(OllamaInfo) aiInfo,
				id1986286646_3.id142006137(), id1986286646_3.id1986286646(),
				this::id1986286646, this::id142006137, this::id185793919, id185793919
		);
	}
}
