/*
 * Adapts the generic `PresetPanel` to export presets, backed by an `ExportPresetList` and a shared
 * analytics tracker. New presets are built either from fresh `MultiExportProperties` or from a
 * given `ExportOptions` snapshot. Each uses the translated placeholder name.
 */
package uk.co.mivotor.seospider.ui.exports;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.exports.ExportOptions;
import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportPresetList;
import uk.co.mivotor.seospider.exports.MultiExportProperties;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list.AbstractPreset;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.presets_list.PresetPanel;
import uk.co.mivotor.utils.presets_list.Preset;

public final class PresetsList extends PresetPanel {
    /**
     * Static, so every export presets list reports under the same tracker name.
     */
    private final static AnalyticsTracker LIST_NAME = new AnalyticsTracker("Export Presets List");
    private final UiConfig spiderUi;

    PresetsList(final Node content,
                final UiConfig spiderUi,
                final Consumer<List<ExportPreset>> presetAddHandler,
                final ExportPresetList presetList) {
        super(content, LIST_NAME, spiderUi, presetAddHandler, presetList);
        this.spiderUi = spiderUi;
    }

    /**
     * Despite its name, this shows no dialog: it only builds an in-memory preset from newly
     * created properties.
     */
    protected ExportPreset createFileDialog() {
        final MultiExportProperties properties = new MultiExportProperties(this.spiderUi);
        return new ExportPreset(Messages.translate("exports.presets.placeholder_name"), properties);
    }

    public void addPreset(final ExportOptions options) {
        final ExportPreset preset = new ExportPreset(Messages.translate("exports.presets.placeholder_name"), options);
        // Passes the preset and a create-preset title, plus a callback that creates a one-element
        // user preset list from it.
        this.confirmThen(
                preset,
                UiStrings.translate("presets_list.create_preset"),
                () -> this.createUserPresets(List.of(preset)));
    }

    @Override
    protected AbstractPreset createNewPreset() {
        return this.createFileDialog();
    }

    @Override
    protected AbstractPreset createUserPreset(final Preset preset) {
        // The cast throws `ClassCastException` for any `Preset` that is not an `ExportPreset`. The
        // copy constructor gives the user preset its own instance rather than sharing the given
        // one.
        final ExportPreset exportPreset = (ExportPreset) preset;
        return new ExportPreset(exportPreset);
    }
}
