/*
 * Second provider-specific prompt list built on the shared list pane. It supplies the config from
 * the persistable state, the info type, a preset store and preset actions, and the row pane that
 * wraps each info. createInfo makes new entries, wrapInfo turns them into rows, and applyInfo
 * stores edits back into the config. The secret-key supplier is handed to the presets and to every
 * row, so the key is read from the user agent config each time one of them calls it.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.openai.OpenAiInfo;
import seo.spider.config.ai.openai.SpiderOpenAiConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.openai.OpenAiApi;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetStore;
import uk.co.mivotor.ui.ComponentIds;

public final class OpenAiPromptsPanel extends AbstractPromptListPane {

	/**
	 * Static and shared, and used only to build element ids for the list view and buttons.
	 */
	private static final AiProvider<?> aiProvider = AiProviders.getOpenAi();
	private final SpiderOpenAiConfig config;
	private final Supplier<String> modelNameSupplier;

	public OpenAiPromptsPanel(ConfigContext context) {
		super(
			context,
			"configuration.ai.prompts.title",
			createIntroText("https://platform.openai.com/docs/models"),
			"configuration.ai.prompts.placeholder",
			new PromptPaneIds(ComponentIds.promptPaneListView(aiProvider), ComponentIds.promptPaneAddButton(aiProvider), ComponentIds.promptPaneDeleteAllButton(aiProvider)),
			100
		);
		config = context.getPersistableState().getOpenAiConfig();
		// Despite the field name, this supplier returns the secret key from the user agent config
		// at the moment it is called.
		modelNameSupplier = () -> OpenAiApi.getSecretKey(context.getConfig().getUserAgentConfig());
	}

	@Override
	public final Optional<String> getHelpUrl() {
		return Optional.of(ConfigHelpUrls.openaiUrl);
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
	protected AiPresetStore<OpenAiInfo> getPresetsList() {
		// A fresh store is created on each call, under the temp directory, keyed by openai_presets
		// and typed to OpenAiInfo.
		return new AiPresetStore<>(2, context.getSpider().getDirs().getProductDirs().getTempDir(),
			AbstractAiPresetsPane.uniqueName("openai_presets"), OpenAiInfo.class);
	}

	@Override
	protected AbstractAiPresetsPane createActions(Button helpButton) {
		return new OpenAiPresetsPane(
			helpButton,
			this::createInfo,
			modelNameSupplier,
			context.getPersistableState(),
			context.getSpider());
	}

	@Override
	protected void applyInfo(AbstractAiInfo info) {
		// Throws ClassCastException if the info does not come from this class's createInfo.
		config.setInfo((OpenAiInfo) info);
	}

	@Override
	protected AbstractAiInfo createInfo(int index) {
		return new OpenAiInfo(index);
	}

	@Override
	protected AbstractAiRow wrapInfo(AbstractAiInfo info) {
		// Rows share this pane's delete, duplicate and save-preset handlers and the limit binding
		// that disables duplication.
		return new OpenAiAccountPane(
			(OpenAiInfo) info,
			modelNameSupplier,
			this.context.getPersistableState(),
			this.context.getSpider(),
			this::deleteRow,
			this::duplicateRow,
			this::savePresetFromRow,
			limitReachedBinding
		);
	}
}
