/*
 * Config page for a list of Ollama prompt rows, capped at 100. It gives the shared prompt-list
 * pane the Ollama config from persisted state and a version-2 preset store under the Ollama
 * presets key. It also supplies a presets pane and one editor row per info. Unlike the Gemini page
 * it keeps no API key supplier: neither its presets pane nor its rows get one. Applying a preset
 * copies it into the Ollama config.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Optional;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetStore;
import uk.co.mivotor.ui.ComponentIds;

public final class OllamaConfigPage extends AbstractPromptListPane {

    /**
     * Passed to the superclass and returned by getMaxSize, so both use the same cap.
     */
    private static final int maxRows = 100;
    /**
     * Used only to derive the ids of the list, add and delete-all controls.
     */
    private static final AiProvider<?> provider = AiProviders.getLocalAi();

    private final SpiderOllamaConfig ollamaConfig;

    public OllamaConfigPage(ConfigContext context) {
        super(context,
                "configuration.ai.prompts.title",
                createIntroText("https://ollama.com/library"),
                "configuration.ai.prompts.placeholder",
                new PromptPaneIds(
                        ComponentIds.promptPaneListView(provider),
                        ComponentIds.promptPaneAddButton(provider),
                        ComponentIds.promptPaneDeleteAllButton(provider)
                ),
                maxRows
        );
        // Captured once; refreshFromConfig refreshes this object in place.
        this.ollamaConfig = context.getPersistableState().getOllamaConfig();
    }

    @Override
    public final Optional<String> getSummary() {
        return Optional.of(ConfigHelpUrls.ollamaUrl);
    }

    @Override
    protected final AbstractAiConfig getAiConfig() {
        return ollamaConfig;
    }

    @Override
    protected final int getMaxSize() {
        return maxRows;
    }

    @Override
    protected final void refreshFromConfig() {
        ollamaConfig.refresh();
    }

    @Override
    protected final AiPresetStore<OllamaInfo> getPresetsList() {
        // For presets saved from the presets pane to show here, this must match the store that
        // pane builds: version 2 under "ai_presets/ollama_presets".
        final int fileVersion = 2;
        return new AiPresetStore<>(fileVersion,
                context.getSpider().getConfig().getUserAgentConfig().getPresetsPath(),
                AbstractAiPresetsPane.uniqueName("ollama_presets"),
                OllamaInfo.class
        );
    }

    @Override
    protected final AbstractAiPresetsPane createActions(Button isDirtyButton) {
        // The presets pane gets this page's loadPresets as its loader, plus the persisted state
        // and the spider results.
        return new OllamaPresetsPane(isDirtyButton, this::loadPresets,
                context.getPersistableState(), context.getSpider()
        );
    }

    @Override
    protected final void applyPreset(AbstractAiInfo preset) {
        // Copies the chosen preset's values into the shared Ollama config.
        OllamaInfo ollamaInfo = (OllamaInfo) preset;
        ollamaConfig.applyInfo(ollamaInfo);
    }

    @Override
    protected final AbstractAiInfo createInfo(int id) {
        // The id is chosen by the caller; this only wraps it in a new info.
        return new OllamaInfo(id);
    }

    @Override
    protected final AbstractAiRow createEditor(AbstractAiInfo source) {
        OllamaInfo ollamaInfo = (OllamaInfo) source;
        // Each row sends delete, duplicate and save back to this page's handlers, and all rows
        // share limitReachedBinding.
        return new OllamaPresets(
                ollamaInfo,
                context.getPersistableState(),
                context.getSpider(),
                this::deleteRow,
                this::duplicateRow,
                this::savePresetFromRow,
                limitReachedBinding
        );
    }
}
