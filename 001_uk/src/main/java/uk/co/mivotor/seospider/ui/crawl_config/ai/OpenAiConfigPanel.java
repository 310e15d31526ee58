/*
 * Connects OpenAI to the shared AI presets pane by overriding its hooks with OpenAI pieces: the
 * persisted SpiderOpenAiConfig, OpenAiInfo prompts, a preset list stored in the spider directory,
 * and per-prompt editor rows. writePrompt and createRow cast the generic info to OpenAiInfo, so
 * the infos they receive must be OpenAiInfo instances. One API key supplier is shared by the
 * preset list and every row.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.links.ConfigLinks;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.openai.OpenAiIntegration;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetList;
import uk.co.mivotor.ui.ElementIds;

/**
 * OpenAI config panel exposed in crawl config.
 */
public final class OpenAiConfigPanel extends AbstractAiPresetsPane {

	/**
	 * Used to build the element ids for the prompt list view and its add and delete-all buttons.
	 */
	private static final AiProvider<?> MODEL_TYPE = AiProviders.openAi();

	private final SpiderOpenAiConfig config;
	private final Supplier<String> apiKeySupplier;

	/**
	 * The value 100 passed to the base constructor is also the value returned by getMaxPrompts.
	 */
	public OpenAiConfigPanel(final CrawlConfigContext context) {
		super(context,
				"OpenAI",
				createIntro("https://platform.openai.com/docs/models"),
				new PromptTestCase(ElementIds.promptPaneListView(MODEL_TYPE), ElementIds.promptPaneAddButton(MODEL_TYPE), ElementIds.promptPaneDeleteAllButton(MODEL_TYPE)),
				100);
		config = context.getPersistableState().getOpenAiConfig();
		// The key is looked up through the context on each call rather than captured once, so
		// later changes to the internal URL settings are picked up.
		apiKeySupplier = () -> OpenAiIntegration.getApiKey(context.getConfig().getInternalUrlSettings());
	}

	@Override
	public final Optional<String> getDescription2() {
		return Optional.of(ConfigLinks.openai);
	}

	@Override
	protected final AbstractAiConfig getAiConfig() {
		return config;
	}

	@Override
	protected final int getMaxPrompts() {
		return 100;
	}

	@Override
	protected final void clearPrompts() {
		config.clearPrompts();
	}

	/**
	 * Each call creates a new preset list stored under the key made from "openai_presets" in the
	 * spider config's directory.
	 */
	@Override
	protected final AiPresetList<OpenAiInfo> getPresets() {
		return new AiPresetList<>(
				parentPane.getContext().getSpiderConfig().getExcludeConfig().getSpiderConfig().getDirectory(),
				AbstractAiPresetsList.presetKey("openai_presets"),
				OpenAiInfo.class);
	}

	@Override
	protected final AbstractAiPresetsList presetListFor(final Button runButton) {
		// The raw List cast lets the infos handed back by the preset list go straight into
		// addPrompts.
		return new OpenAiPresetsList(runButton, l -> addPrompts((List) l), apiKeySupplier, parentPane.getPersistableState(), parentPane.getContext(), this);
	}

	@Override
	protected final void writePrompt(final AbstractAiInfo info) {
		// The cast throws ClassCastException if a non-OpenAI info reaches this method.
		config.addPrompt((OpenAiInfo) info);
	}

	@Override
	protected final AbstractAiInfo newInfo(final int number) {
		return new OpenAiInfo(number);
	}

	@Override
	protected final AbstractAiEditor createRow(final AbstractAiInfo info) {
		// Each row callback casts the row to AiConfigPanel before deleting, duplicating or saving
		// it as a preset.
		return new OpenAiConfigSection(
				(OpenAiInfo) info,
				apiKeySupplier,
				parentPane.getPersistableState(),
				parentPane.getContext(),
				p -> deletePrompt((AiConfigPanel) p),
				p -> duplicatePrompt((AiConfigPanel) p),
				p -> savePromptAsPreset((AiConfigPanel) p),
				full,
				this);
	}
}
