/*
 * Supplies the Anthropic-specific parts of a shared AI presets pane. These are the bundled preset
 * resource names, how to make a new or copied AnthropicInfo, and which editor opens one. The
 * superclass runs the list and calls these hooks. The only state added here is the key supplier,
 * which is passed on to every editor this class creates.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.anthropic.AnthropicInfo;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

public final class AnthropicPresets extends AbstractAiPresetsPane
{
    /**
     * Names of the four bundled presets, returned as they are by getResourcePaths. List.of makes
     * the list unmodifiable.
     */
    private static List<String> presetFiles = List.of(
        "alt_text_for_images.json",
        "intent_of_page.json",
        "sentiment_of_page.json",
        "language_of_page.json"
    );

    private final Supplier<String> keySupplier;

    public AnthropicPresets(
        Node owner,
        Consumer<List<AnthropicInfo>> presetConsumer,
        Supplier<String> keySupplier,
        SpiderConfigPersistableState state,
        ResultsManager resultsManager 
    )
    {
        // AnthropicInfo.class tells the superclass which preset type it is working with.
        super(owner, "anthropic_presets", state, resultsManager, presetConsumer, 2, AnthropicInfo.class);
        this.keySupplier = keySupplier;
    }

    @Override
    protected final List<String> getResourcePaths()
    {
        return presetFiles;
    }

    @Override
    protected final AiPresetEditor createEditor(AbstractAiInfo aiInfo)
    {
        // The cast holds for presets made by createPreset or copyPreset. A preset of another type
        // throws ClassCastException.
        return new AnthropicInfoEditor(
            (AnthropicInfo) aiInfo, 
            keySupplier, 
            state, 
            resultsManager
        );
    }

    @Override
    protected final AbstractPreset createPreset()
    {
        return new AnthropicInfo();
    }

    @Override
    protected final AbstractPreset copyPreset(AbstractPreset preset)
    {
        // Builds a new AnthropicInfo through its copy constructor from the given preset, which
        // must be an AnthropicInfo.
        return new AnthropicInfo((AnthropicInfo) preset);
    }
}
