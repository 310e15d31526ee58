/*
 * Specialises PresetStore for ExportPreset, handing it the application directory, the base name
 * and the ExportPreset class.
 */
package uk.co.mivotor.seospider.exports;

import java.nio.file.Path;

import uk.co.mivotor.utils.presets_list.PresetStore;

/**
 * Class for storing export presets.
 */
public final class ExportPresetList extends PresetStore<ExportPreset>
{
    public ExportPresetList(final Path appDir, final String baseName)
    {
        super(appDir, baseName, ExportPreset.class);
    }
}
