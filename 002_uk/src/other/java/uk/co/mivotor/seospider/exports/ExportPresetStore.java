/*
 * Specialises id896187477 for ExportPreset, passing it a config directory, a file name and one
 * static Gson, shared by every store instance, that has ExportsTypeAdapterFactory registered.
 */
package uk.co.mivotor.seospider.exports;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Path;

import uk.co.mivotor.seospider.exports.serialisation.ExportsTypeAdapterFactory;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.id896187477;

public final class ExportPresetStore extends id896187477<ExportPreset> {

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new ExportsTypeAdapterFactory())
            .create();


    public ExportPresetStore(Path configDir, String fileName) {
        super(configDir, fileName, ExportPreset.class);

        // The Gson is handed over only after the super constructor has run.
        id1986286646(gson);
    }

}
