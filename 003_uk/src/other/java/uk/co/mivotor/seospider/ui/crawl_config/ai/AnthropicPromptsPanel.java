/*
 * A provider-specific list of AI prompt configurations. The shared list pane supplies the UI and
 * row handling, and this subclass plugs in the provider's config object, info type, preset store,
 * preset actions and row pane. New entries come from createInfo and are wrapped into rows by
 * wrapInfo, and applyInfo writes edits into the persisted config. The key supplier goes to both
 * the presets and each row, so each of them reads the current key from the user agent config when
 * it calls the supplier, not once at construction.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.config.ai.anthropic.SpiderAnthropicConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.anthropic.AnthropicApiSettings;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetStore;
import uk.co.mivotor.ui.ElementIds;

public final class AnthropicPromptsPanel extends AbstractPromptListPane {

	/**
	 * Shared by all instances and used only to derive element ids for the list view and its
	 * buttons.
	 */
	private static final AiProvider<?> aiProvider = AiProviders.anthropic();
	private final SpiderAnthropicConfig config;
	private final Supplier<String> modelNameSupplier;

	public AnthropicPromptsPanel(CrawlConfigContext context) {
		super(
			context,
			"configuration.ai.prompts.title",
			createIntroText("https://docs.anthropic.com/en/docs/about-claude/models"),
			"configuration.ai.prompts.placeholder",
			new PromptPaneIds(ElementIds.promptPaneListView(aiProvider), ElementIds.promptPaneAddButton(aiProvider), ElementIds.promptPaneDeleteAllButton(aiProvider)),
			100
		);
		config = context.getPersistableState().getAnthropicConfig();
		// Despite its field name, this supplier returns the secret key from the current user agent
		// config, read each time it is called.
		modelNameSupplier = () -> AnthropicApiSettings.getSecretKey(context.getConfig().getUserAgentConfig());
	}

	@Override
	public final Optional<String> getHelpUrl() {
		return Optional.of(ConfigLinks.anthropic);
	}

	@Override
	protected AbstractAiConfig getAiConfig() {
		return config;
	}

	@Override
	protected int getMaxSize() {
		return 100;
	}

	@Override
	protected void refreshFromConfig() {
		this.config.refresh();
	}

	@Override
	protected AbstractAiPresetsList createActions(Button helpButton) {
		return new AnthropicPresets(helpButton,
			this::createInfo,
			modelNameSupplier,
			parentPane.getPersistableState(),
			parentPane.getContext());
	}

	@Override
	protected AiPresetStore<AnthropicInfo> getPresetsList() {
		// Builds a new store on every call, keyed by anthropic_presets in the temp directory and
		// typed to AnthropicInfo.
		return new AiPresetStore<>(2, parentPane.getContext().getSettings().getProductDirs().getTempDir(),
			AbstractAiPresetsList.presetKey("anthropic_presets"), AnthropicInfo.class);
	}

	@Override
	protected void applyInfo(AbstractAiInfo info) {
		// The cast throws ClassCastException for any info that createInfo in this class did not
		// create.
		config.setInfo((AnthropicInfo) info);
	}

	@Override
	protected AbstractAiInfo createInfo(int index) {
		return new AnthropicInfo(index);
	}

	@Override
	protected AbstractAiRow wrapInfo(AbstractAiInfo info) {
		// Each row gets this pane's delete, duplicate and save-preset handlers, plus the shared
		// limit binding that disables duplication.
		return new AnthropicPane(
			(AnthropicInfo) info,
			modelNameSupplier,
			this.parentPane.getPersistableState(),
			this.parentPane.getContext(),
			this::deleteRow,
			this::duplicateRow,
			this::savePresetFromRow,
			limitReachedBinding);
	}
}
