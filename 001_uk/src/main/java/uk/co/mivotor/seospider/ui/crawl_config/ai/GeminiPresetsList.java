/*
 * Gives the shared AI presets list its Gemini parts: the bundled default preset resources,
 * factories for blank and copied GeminiInfo presets, and the settings panel that edits a selected
 * preset. The base class receives the tracker, the list key, the config state, the crawl results
 * and GeminiInfo as the preset type.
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
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.presets_list.Preset;
import uk.co.mivotor.utils.presets_list.PresetLoader;

/**
 * A list of presets for Gemini.
 */
public final class GeminiPresetsList extends AbstractAiPresetsList {

    private static final AnalyticsTracker TITLE = new AnalyticsTracker("Gemini Presets List");

    /**
     * Default preset resources, loaded in this order by getPresets.
     */
    private static List<String> PRESET_FILES = List.of(
        "alt_text_for_images.json",
        "intent_of_page.json",
        "sentiment_of_page.json",
        "language_of_page.json",
        "embeddings.json",
        "semantic_embeddings.json",
        "low_dimension_embeddings.json",
        "clustering_embeddings.json");

    private final Supplier<String> promptSupplier;
    private final GeminiConfigPane configPane;

    public GeminiPresetsList(Node parent, Consumer consumer, Supplier promptSupplier, SpiderConfigPersistableState persistableState, CrawlSessionResults results, GeminiConfigPane configPane) {
        super(parent, TITLE, "gemini_presets", persistableState, results, consumer, GeminiInfo.class);
        this.promptSupplier = promptSupplier;
        this.configPane = configPane;
    }

    @Override
    protected final List<GeminiInfo> getPresets() {
        // Loads the bundled resources in list order under the Gemini presets key, through the
        // shared preset manager.
        return PresetLoader.loadPresets(PRESET_FILES, presetKey("gemini_presets"), presetManager);
    }

    @Override
    protected final AbstractAiConfigPane createPane(AbstractAiInfo aiInfo) {
        // The cast requires every info passed here to be a GeminiInfo; any other type throws
        // ClassCastException.
        final var info = (GeminiInfo)aiInfo;
        return new GeminiSettingsPanel(info, promptSupplier, persistableState, results, configPane);
    }

    @Override
    protected final AbstractPreset createNewPreset() {
        return new GeminiInfo();
    }

    @Override
    protected final AbstractPreset createUserPreset(Preset preset) {
        // A user preset is turned into a new GeminiInfo built from the given one rather than being
        // used directly, and a non-Gemini preset fails the cast.
        final var geminiPreset = (GeminiInfo)preset;
        return new GeminiInfo(geminiPreset);
    }
}
