/*
 * Supplies the Gemini-specific parts of a shared AI presets list. These are the bundled preset
 * resource names, how to make a new or copied GeminiInfo, and which settings section opens one.
 * The superclass runs the list and calls these hooks. The only state added here is the key
 * supplier, which goes to each settings section.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.gemini.GeminiInfo;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;

public final class GeminiPresets extends AbstractAiPresetsList
{
    /**
     * Seven bundled preset names, three of them for embeddings, returned as they are by
     * getResourcePaths. List.of makes the list unmodifiable.
     */
    private static List<String> presetFiles = List.of(
        "alt_text_for_images.json",
        "intent_of_page.json",
        "sentiment_of_page.json",
        "language_of_page.json",
        "embeddings.json",
        "semantic_embeddings.json",
        "low_dimension_embeddings.json"
    );

    private final Supplier<String> keySupplier;

    public GeminiPresets(
        Node owner,
        Consumer<List<GeminiInfo>> presetConsumer,
        Supplier<String> keySupplier,
        SpiderConfigPersistableState state,
        CrawlSessionResults resultsManager
    )
    {
        // GeminiInfo.class tells the superclass which preset type it is working with.
        super(owner, "gemini_presets", state, resultsManager, presetConsumer, 2, GeminiInfo.class);
        this.keySupplier = keySupplier;
    }

    @Override
    protected final List<String> getResourcePaths()
    {
        return presetFiles;
    }

    @Override
    protected final AiPresetEditor createPane(AbstractAiInfo aiInfo)
    {
        // The cast holds for presets made by createNewPreset or createUserPreset. Any other preset
        // type throws ClassCastException.
        return new GeminiSettingsSection(
            (GeminiInfo) aiInfo,
            keySupplier,
            state,
            resultsManager
        );
    }

    @Override
    protected final AbstractPreset createNewPreset()
    {
        return new GeminiInfo();
    }

    @Override
    protected final AbstractPreset createUserPreset(AbstractPreset preset)
    {
        // Builds a new GeminiInfo through its copy constructor from the given preset, which must
        // be a GeminiInfo.
        return new GeminiInfo((GeminiInfo) preset);
    }
}
