/*
 * Sets up a preset store for AI preset types: the base store is built first, then its Gson is
 * swapped for one set to the given preset version, pretty-printed, and given adapters for the AI
 * prompt-target and model-parameter types.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Path;

import seo.spider.config.ai.AbstractAiInfo;
import seo.spider.config.ai.AiModelParameter;
import seo.spider.config.ai.AiModelParameterDeserializer;
import seo.spider.config.ai.AiPromptTarget;
import seo.spider.config.ai.AiPromptTargetGsonAdapter;

public final class AiPresetStore<T extends AbstractAiInfo<T>> extends PresetStore<T> {

  public AiPresetStore(final int presetVersion,
                       final Path configDirectoryPath,
                       final String presetsDir,
                       final Class<T> presetClass) {

    super(configDirectoryPath, presetsDir, presetClass);

    // Gson's version setting skips fields whose @Since version is later than presetVersion, when
    // reading and when writing.
    Gson gson = new GsonBuilder()
            .setVersion(presetVersion)
            .setPrettyPrinting()
            .registerTypeAdapter(AiPromptTarget.class, new AiPromptTargetGsonAdapter())
            .registerTypeAdapter(AiModelParameter.class, new AiModelParameterDeserializer())
            .create();
    setGson(gson);
  }
}
