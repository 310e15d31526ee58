/*
 * Fills in the Anthropic-specific hooks of AbstractAiPresetsPane. Prompts are kept in the
 * persisted SpiderAnthropicConfig, and each new prompt is an AnthropicInfo edited in an
 * AnthropicConfigPane2 row. Presets are loaded and saved through an AiPresetList in a per-provider
 * preset directory. The base pane reaches the provider only through these overrides.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.SpiderAnthropicConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.anthropic.AnthropicAiProvider;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetList;
import uk.co.mivotor.ui.ElementIds;

public final class AnthropicConfigPane extends AbstractAiPresetsPane
{
	/**
	 * One constant is passed to the base constructor and returned by getMaxPrompts, so the two
	 * caps stay equal at 100 prompts.
	 */
	private static final int PRESET_LIMIT = 100;
	private static final AiProvider<?> PROVIDER_MODEL = AiProviders.anthropic();

	private final SpiderAnthropicConfig config;
	private final Supplier<String> apiKeySupplier;

	public AnthropicConfigPane(CrawlConfigContext parentPane)
	{
		super(parentPane, "Anthropic", createIntro("https://docs.anthropic.com/en/docs/about-claude/models"),
			new PromptTestCase(ElementIds.promptPaneListView(PROVIDER_MODEL),
				ElementIds.promptPaneAddButton(PROVIDER_MODEL),
				ElementIds.promptPaneDeleteAllButton(PROVIDER_MODEL)),
			PRESET_LIMIT);
		this.config = parentPane.getPersistableState().getAnthropicConfig();
		// The lambda is evaluated on each get, so later changes to the exclude config are picked
		// up. The value from AnthropicAiProvider.getApiUrl is handed to every editor row and to
		// the preset list.
		this.apiKeySupplier = () -> AnthropicAiProvider.getApiUrl(parentPane.getConfig().getExcludeConfig());
	}

	@Override
	public Optional<String> getDescription2()
	{
		return Optional.of(ConfigLinks.anthropic);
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
	protected AiPresetList<AnthropicInfo> getPresets()
	{
		// Builds a new list on every call, keyed presetKey("anthropic_presets"), which is
		// "ai_presets/anthropic_presets" under the spider config directory.
		return new AiPresetList<>(parentPane.getContext().getSpiderConfig().getExcludeConfig().getSpiderConfig().getDirectory(),
			AbstractAiPresetsList.presetKey("anthropic_presets"), AnthropicInfo.class);
	}

	@Override
	protected AbstractAiPresetsList presetListFor(Button addButton)
	{
		return new AnthropicPresets(addButton, l -> addPrompts((List) l), apiKeySupplier,
			parentPane.getPersistableState(), parentPane.getContext(), this);
	}

	@Override
	protected void writePrompt(AbstractAiInfo subInfo)
	{
		// The cast only succeeds for AnthropicInfo objects, such as those made by newInfo; any
		// other AbstractAiInfo throws ClassCastException.
		config.addPrompt((AnthropicInfo)subInfo);
	}

	@Override
	protected AbstractAiInfo newInfo(int customTargetLimit)
	{
		return new AnthropicInfo(customTargetLimit);
	}

	@Override
	protected AbstractAiEditor createRow(AbstractAiInfo info)
	{
		// Each callback casts the editor back to AiConfigPanel, so delete, duplicate and
		// save-as-preset act on the row that fired them; full is inherited and passed through as
		// is.
		return new AnthropicConfigPane2((AnthropicInfo)info, apiKeySupplier, parentPane.getPersistableState(), parentPane.getContext(),
			p -> deletePrompt((AiConfigPanel) p), p -> duplicatePrompt((AiConfigPanel) p), p -> savePromptAsPreset((AiConfigPanel) p), full, this);
	}
}
