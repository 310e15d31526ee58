/*
 * Fills in the Gemini-specific hooks of AbstractAiPresetsPane. Prompts live in the persisted
 * SpiderGeminiConfig, and new prompts are GeminiInfo objects edited in GeminiPanel rows. Presets
 * come from an AiPresetList in the Gemini preset directory. The base pane works with the provider
 * only through these overrides.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.gemini.GeminiProvider;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetList;
import uk.co.mivotor.ui.ElementIds;

public final class GeminiConfigPane extends AbstractAiPresetsPane
{
	/**
	 * The same constant goes to the base constructor and to getMaxPrompts, keeping both caps at
	 * 100.
	 */
	private static final int PRESET_LIMIT = 100;
	private static final AiProvider<?> PROVIDER_MODEL = AiProviders.gemini();

	private final SpiderGeminiConfig config;
	private final Supplier<String> apiKeySupplier;

	public GeminiConfigPane(CrawlConfigContext parentPane)
	{
		super(parentPane, "Gemini", createIntro("https://ai.google.dev/gemini-api/docs/models/gemini"),
			new PromptTestCase(ElementIds.promptPaneListView(PROVIDER_MODEL),
				ElementIds.promptPaneAddButton(PROVIDER_MODEL),
				ElementIds.promptPaneDeleteAllButton(PROVIDER_MODEL)),
			PRESET_LIMIT);
		config = parentPane.getPersistableState().getGeminiConfig();
		// The lambda is evaluated on each get, so it reflects the current exclude config.
		// GeminiProvider.getModelId supplies the value shared by the rows and the preset list.
		apiKeySupplier = () -> GeminiProvider.getModelId(parentPane.getConfig().getExcludeConfig());
	}

	@Override
	public Optional<String> getDescription2()
	{
		return Optional.of(ConfigLinks.gemini);
	}

	@Override
	protected AbstractAiConfig getAiConfig()
	{
		return config;
	}

	@Override
	protected int getMaxPrompts()
	{
		return PRESET_LIMIT;
	}

	@Override
	protected void clearPrompts()
	{
		config.clearPrompts();
	}

	@Override
	protected AiPresetList<GeminiInfo> getPresets()
	{
		// Creates a new list per call, keyed presetKey("gemini_presets"), that is
		// "ai_presets/gemini_presets" below the spider config directory.
		return new AiPresetList<>(parentPane.getContext().getSpiderConfig().getExcludeConfig().getSpiderConfig().getDirectory(),
			AbstractAiPresetsList.presetKey("gemini_presets"), GeminiInfo.class);
	}

	@Override
	protected AbstractAiPresetsList presetListFor(Button addButton)
	{
		return new GeminiPresetsList(addButton, l -> addPrompts((List) l), apiKeySupplier, parentPane.getPersistableState(), parentPane.getContext(),
			this);
	}

	@Override
	protected void writePrompt(AbstractAiInfo subInfo)
	{
		// Only a GeminiInfo passes this cast; other AbstractAiInfo types throw ClassCastException.
		config.addPrompt((GeminiInfo)subInfo);
	}

	@Override
	protected AbstractAiInfo newInfo(int customTargetLimit)
	{
		return new GeminiInfo(customTargetLimit);
	}

	@Override
	protected AbstractAiEditor createRow(AbstractAiInfo info)
	{
		// The callbacks recast the editor to AiConfigPanel so each action targets its own row;
		// full is inherited state passed along unchanged.
		return new GeminiPanel((GeminiInfo)info, apiKeySupplier, parentPane.getPersistableState(), parentPane.getContext(),
			p -> deletePrompt((AiConfigPanel) p), p -> duplicatePrompt((AiConfigPanel) p), p -> savePromptAsPreset((AiConfigPanel) p), full, this);
	}
}
