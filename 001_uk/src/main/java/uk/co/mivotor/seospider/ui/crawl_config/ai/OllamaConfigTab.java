/*
 * Holds the prompt list for one provider on top of the shared AI presets pane. Prompts are read,
 * written and cleared through the provider config taken from the persistable state. Each prompt
 * gets its own editor row. Saved presets are loaded from a preset store under the spider config
 * directory. Rows get delete, duplicate and save-as-preset callbacks that lead back into the base
 * pane. The prompt limit of 100 is passed to the super constructor and also returned by
 * getMaxPrompts.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.Optional;

import javafx.scene.control.Button;

import seo.spider.config.ai.AbstractAiConfig;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.config.ai.ollama.SpiderOllamaConfig;
import seo.spider.links.ConfigLinks;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AiPresetList;
import uk.co.mivotor.ui.ElementIds;

public final class OllamaConfigTab extends AbstractAiPresetsPane {

    private static final AiProvider<?> aiApi = AiProviders.ollama();
    private final SpiderOllamaConfig ollamaConfig;

    public OllamaConfigTab(CrawlConfigContext context) {
        super(context, "Ollama", createIntro("https://ollama.com/library"),
                new PromptTestCase(
                        ElementIds.promptPaneListView(aiApi),
                        ElementIds.promptPaneAddButton(aiApi),
                        ElementIds.promptPaneDeleteAllButton(aiApi)),
                100);
        // getAiConfig, writePrompt and clearPrompts all work on this one config object.
        ollamaConfig = context.getPersistableState().getOllamaConfig();
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.ollama);
    }

    @Override
    protected final AbstractAiConfig getAiConfig() {
        return ollamaConfig;
    }

    @Override
    protected final int getMaxPrompts() {
        return 100;
    }

    @Override
    protected final void clearPrompts() {
        ollamaConfig.clearPrompts();
    }

    @Override
    protected final AiPresetList<OllamaInfo> getPresets() {
        // Presets are kept under the spider config directory with the ollama_presets key and read
        // back as OllamaInfo objects.
        return new AiPresetList<>(
                parentPane.getContext().getSpiderConfig().getExcludeConfig().getSpiderConfig().getDirectory(),
                AbstractAiPresetsList.presetKey("ollama_presets"),
                OllamaInfo.class);
    }

    @Override
    protected final AbstractAiPresetsList presetListFor(Button button1) {
        // Presets picked in the list are passed to addPrompts. The cast lets the list fit that
        // method's parameter.
        return new OllamaPresetsList(button1,
                l -> addPrompts((List) l),
                parentPane.getPersistableState(),
                parentPane.getContext(),
                this);
    }

    @Override
    protected final void writePrompt(AbstractAiInfo newPreset) {
        // Only an OllamaInfo can go into this config, so any other info type would fail the cast
        // at run time.
        ollamaConfig.addPrompt((OllamaInfo) newPreset);
    }

    @Override
    protected final AbstractAiInfo newInfo(int maxToken) {
        return new OllamaInfo(maxToken);
    }

    @Override
    protected final AbstractAiEditor createRow(AbstractAiInfo info) {
        // Each row callback gets the row and casts it to AiConfigPanel. It then hands it to the
        // base pane's delete, duplicate or preset-saving logic.
        return new OllamaPresets(
                (OllamaInfo) info,
                parentPane.getPersistableState(),
                parentPane.getContext(),
                p -> deletePrompt((AiConfigPanel) p),
                p -> duplicatePrompt((AiConfigPanel) p),
                p -> savePromptAsPreset((AiConfigPanel) p),
                full,
                this);
    }
}
