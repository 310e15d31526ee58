/*
 * Preset store for ExportPreset files in a given directory with a given extension, handed one
 * shared Gson built with ExportsTypeAdapterFactory.
 */
package uk.co.mivotor.seospider.exports;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Path;

import uk.co.mivotor.seospider.exports.serialisation.ExportsTypeAdapterFactory;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.PresetStore;

public final class ExportPresetStore extends PresetStore<ExportPreset> {

  private static final Gson GSON = new GsonBuilder()
      .registerTypeAdapterFactory(new ExportsTypeAdapterFactory())
      .create();

  public ExportPresetStore(final Path customPresetsDir, final String customPresetExtension) {
      super(customPresetsDir, customPresetExtension, ExportPreset.class);
      // Set after the base constructor has run; every store instance shares the same GSON.
      this.setGson(GSON);
    }
}
