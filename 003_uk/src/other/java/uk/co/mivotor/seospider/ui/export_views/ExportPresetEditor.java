/*
 * Supplies export presets to the generic PresetPanel by building, wrapping and copying
 * ExportPreset objects. The panel calls the overridden factory methods when it needs a fresh
 * preset or a user copy of one, and both new-preset paths end in createDefaultPreset. addPreset is
 * the entry point for callers that already hold export settings: it wraps them in a preset and
 * only stores it after the confirm step.
 */
package uk.co.mivotor.seospider.ui.export_views;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.ui.PresetNavigator;

import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportPresetStore;
import uk.co.mivotor.seospider.exports.ExportOptions;
import uk.co.mivotor.seospider.exports.MultiExportProperties;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.presets_list.PresetPanel;

/**
 * A panel to manage exports presets.
 */
public final class ExportPresetEditor extends PresetPanel {

    /**
     * Package-private, so only code in this package can build the panel; every argument goes
     * unchanged to PresetPanel.
     */
    ExportPresetEditor(final Node content, final String fileSystemRoot,
                       final PresetNavigator navigator,
                       final Consumer userPresetHandler,
                       final ExportPresetStore presetStore) {
        super(content, fileSystemRoot, navigator, userPresetHandler, presetStore);
    }

    /**
     * Builds a preset named with the translated placeholder, holding fresh MultiExportProperties
     * made from the inherited directoryMemory.
     */
    protected final ExportPreset createDefaultPreset() {
        final var exportSettings = new MultiExportProperties(directoryMemory);
        return new ExportPreset(Messages.translate("exports.presets.placeholder_name"), exportSettings);
    }

    /**
     * Opens the create preset dialog for a preset based on the given export settings
     * and adds it to the user presets.
     *
     * @param settings Export settings.
     */
    public final void addPreset(final ExportOptions settings) {
        // The preset takes the same placeholder name as createDefaultPreset but keeps the caller's
        // settings instead of defaults.
        final var preset = new ExportPreset(Messages.translate("exports.presets.placeholder_name"), settings);
        // createUserPresets runs only inside the callback, so the preset is added only if
        // confirmThen invokes it; List.of wraps it as an immutable one-element list.
        confirmThen(preset, Messages.translate("presets_list.create_preset"),
                () -> createUserPresets(List.of(preset)));
    }

    @Override
    protected final AbstractPreset createNewPreset() {
        // New presets from the panel and default presets are built the same way.
        return createDefaultPreset();
    }

    @Override
    protected final AbstractPreset createUserPreset(final AbstractPreset preset) {
        // The cast throws ClassCastException for any preset that is not an ExportPreset; the
        // result is a new ExportPreset built from the given one.
        final var exportProperties = (ExportPreset) preset;
        return new ExportPreset(exportProperties);
    }

}
