/*
 * Config page for a list of Gemini prompt rows, capped at 100. It gives the shared prompt-list
 * pane the Gemini config from persisted state and a version-2 preset store under the Gemini
 * presets key. It also supplies a presets pane for saving and loading, and an editor row for each
 * info. Applying a preset copies it into the Gemini config, and a new row gets a new info carrying
 * the id it is given. The API key is read through a supplier from the current user agent config
 * each time it is needed.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;
import java.util.function.Supplier;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.config.ai.gemini.SpiderGeminiConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.gemini.GeminiProvider;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetStore;
import uk.co.mivotor.ui.ComponentIds;

public final class GeminiConfigPage extends AbstractPromptListPane {

    /**
     * Passed to the superclass and also returned by getMaxSize, so the pane and the subclass use
     * the same cap.
     */
    private static final int maxRows = 100;
    /**
     * Used only to derive the ids of the list, add and delete-all controls.
     */
    private static final AiProvider<?> provider = AiProviders.getChatAi();

    private final SpiderGeminiConfig geminiConfig;
    private final Supplier<String> apiKeySupplier;

    public GeminiConfigPage(ConfigContext context) {
        super(context,
                "configuration.ai.prompts.title",
                createIntroText("https://ai.google.dev/gemini-api/docs/models/gemini"),
                "configuration.ai.prompts.placeholder",
                new PromptPaneIds(
                        ComponentIds.promptPaneListView(provider),
                        ComponentIds.promptPaneAddButton(provider),
                        ComponentIds.promptPaneDeleteAllButton(provider)
                ),
                maxRows
        );
        // Captured once; refreshFromConfig refreshes this same object rather than fetching a new
        // one.
        this.geminiConfig = context.getPersistableState().getGeminiConfig();
        // The lambda looks the key up on every call, so presets panes and rows built now see later
        // key changes.
        this.apiKeySupplier = () -> GeminiProvider.getApiKey(context.getConfig().getUserAgentConfig());
    }

    @Override
    public final Optional<String> getSummary() {
        // The summary given back is the Gemini help address, not a text description.
        return Optional.of(ConfigHelpUrls.geminiUrl);
    }

    @Override
    protected final AbstractAiConfig getAiConfig() {
        return geminiConfig;
    }

    @Override
    protected final int getMaxSize() {
        return maxRows;
    }

    @Override
    protected final void refreshFromConfig() {
        geminiConfig.refresh();
    }

    @Override
    protected final AiPresetStore<GeminiInfo> getPresetsList() {
        // For presets saved from the presets pane to show here, this must match the store that
        // pane builds: version 2 under "ai_presets/gemini_presets".
        final int fileVersion = 2;
        return new AiPresetStore<>(
                fileVersion,
                context.getSpider().getConfig().getUserAgentConfig().getPresetsPath(),
                AbstractAiPresetsPane.uniqueName("gemini_presets"),
                GeminiInfo.class
        );
    }

    @Override
    protected final AbstractAiPresetsPane createActions(Button isDirtyButton) {
        // The presets pane gets this page's loadPresets as its loader and the same key supplier as
        // the rows.
        return new GeminiPresets(
                isDirtyButton,
                this::loadPresets,
                apiKeySupplier,
                context.getPersistableState(),
                context.getSpider()
        );
    }

    @Override
    protected final void applyPreset(AbstractAiInfo preset) {
        GeminiInfo geminiInfo = (GeminiInfo) preset;
        // Copies the chosen preset's values into the shared Gemini config.
        geminiConfig.applyInfo(geminiInfo);
    }

    @Override
    protected final AbstractAiInfo createInfo(int id) {
        // The id is chosen by the caller; this only wraps it in a new info.
        return new GeminiInfo(id);
    }

    @Override
    protected final AbstractAiRow createEditor(AbstractAiInfo source) {
        GeminiInfo geminiInfo = (GeminiInfo) source;
        // Each row sends delete, duplicate and save back to this page's handlers, and every row
        // gets the same limitReachedBinding.
        return new GeminiPresetEditor(
                geminiInfo,
                apiKeySupplier,
                context.getPersistableState(),
                context.getSpider(),
                this::deleteRow,
                this::duplicateRow,
                this::savePresetFromRow,
                limitReachedBinding
        );
    }
}
