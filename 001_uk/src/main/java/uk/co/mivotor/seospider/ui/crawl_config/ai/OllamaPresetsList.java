/*
 * Ollama version of the AI presets list. It passes its tracker, the "ollama_presets" key and
 * OllamaInfo.class up to AbstractAiPresetsList, and fills in the hooks for loading built-in
 * presets, building a row pane for a preset, and creating blank or user presets.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.ollama.OllamaInfo;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.presets_list.Preset;
import uk.co.mivotor.utils.presets_list.PresetLoader;
import uk.co.mivotor.utils.settings.PropertyBinder;

public final class OllamaPresetsList extends AbstractAiPresetsList {
  private static final AnalyticsTracker TITLE = new AnalyticsTracker("Ollama Presets List");
  /**
   * These are the built-in preset files that getPresets loads through the inherited presetManager
   * under the ollama_presets key.
   */
  private static List<String> DEFAULT_FILES = List.of("alt_text_for_images.json",
                                                      "intent_of_page.json",
                                                      "sentiment_of_page.json",
                                                      "language_of_page.json",
                                                      "embeddings.json");

  private final PropertyBinder provider;

  public OllamaPresetsList(final Node content,
                           final Consumer panel,
                           final SpiderConfigPersistableState config,
                           final CrawlSessionResults results,
                           final OllamaConfigTab provider) {
    super(content, TITLE, "ollama_presets", config, results, panel, OllamaInfo.class);
    // The OllamaConfigTab is stored as a PropertyBinder, and this same object is handed to every
    // OllamaConfigPane that createPane builds.
    this.provider = provider;
  }

  @Override
  protected final List<OllamaInfo> getPresets() {
    return PresetLoader.loadPresets(DEFAULT_FILES, presetKey("ollama_presets"), presetManager);
  }

  @Override
  protected final AbstractAiConfigPane createPane(final AbstractAiInfo payload) {
    // The cast expects an OllamaInfo payload; any other AbstractAiInfo throws ClassCastException.
    OllamaInfo castInfo = (OllamaInfo) payload;
    return new OllamaConfigPane(castInfo, persistableState, results, provider);
  }

  @Override
  protected final AbstractPreset createNewPreset() {
    return new OllamaInfo();
  }

  @Override
  protected final AbstractPreset createUserPreset(Preset payload) {
    OllamaInfo castInfo = (OllamaInfo) payload;
    // The user preset is a new OllamaInfo built by the constructor that takes an existing
    // OllamaInfo.
    return new OllamaInfo(castInfo);
  }
}
