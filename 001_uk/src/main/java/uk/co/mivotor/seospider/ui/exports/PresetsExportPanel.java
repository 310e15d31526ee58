/*
 * Builds the presets section of the export settings, with a Reset and a Save button above a
 * `PresetsList`. Save passes the current `ExportProperties` to the list, which asks for
 * confirmation before creating a user preset. `onPresetCreated` is handed to the list as its add
 * handler: it applies the first preset in the list it receives to the shared `ExportSelection` and
 * shows a success alert naming it. Reset asks the user to confirm, then applies a preset built
 * from fresh `MultiExportProperties` to the same selection. Dialogs and alerts use the window
 * found from `content2` as their owner.
 */
package uk.co.mivotor.seospider.ui.exports;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Insets;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportPresetList;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.InfoAlert;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.BorderWrapper;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.SettingsSection2;

public final class PresetsExportPanel extends SettingsSection2 {
    private final ExportProperties exportSettings;
    private final PresetsList presetsList;
    private final ExportSelection exportModel;

    public PresetsExportPanel(final ExportProperties settings, final UiConfig spiderUi, final Path presets, final ExportSelection exportSelection) {
        super(Messages.translate("exports.presets.summary"));
        this.exportSettings = settings;
        // The list is created here rather than in `createContent2`, because the Save handler and
        // the Reset handler both need it after the content is built.
        this.presetsList = new PresetsList(
                this.content2,
                spiderUi,
                this::onPresetCreated,
                new ExportPresetList(presets, "exports/presets"));
        this.exportModel = exportSelection;
    }

    @Override
    protected Region createContent2() {
        final VBox panel = new VBox(10);
        final HBox controls = new HBox(10,
                new ButtonBuilder()
                        .graphic(FontAwesome.Glyph.UNDO)
                        .text(Messages.translate("multi-export.button.reset"))
                        .tooltip(Messages.translate("multi-export.button.reset.description"))
                        .eventHandler(this::confirmReset)
                        .build(),
                new ButtonBuilder()
                        .graphic(FontAwesome.Glyph.SAVE)
                        .text(UiStrings.translate("button.save"))
                        .tooltip(Messages.translate("multi-export.button.save.description"))
                        .eventHandler(this::applySettings)
                        .build());
        controls.setPadding(new Insets(5));
        panel.getChildren().addAll(
                BorderWrapper.wrapWithTitle(Messages.translate("multi-export.export_settings"), controls),
                this.presetsList.getContent());
        return panel;
    }

    @Override
    public Optional<String> getDescription2() {
        // This section supplies no description text.
        return Optional.empty();
    }

    @Override
    public String getLocalizedName() {
        return Messages.translate("exports.presets");
    }

    @Override
    public String getDevName() {
        return "Presets";
    }

    private void onPresetCreated(final List<ExportPreset> presets) {
        // Only the first preset is applied. An empty list would throw `NoSuchElementException`
        // from `getFirst`.
        final ExportPreset preset = presets.getFirst();
        this.exportModel.applyPreset(preset);
        // The alert text is built by substituting the preset's label into the success-description
        // message.
        InfoAlert.show(
                FxThreads.findOwnerWindow(this.content2),
                Messages.translate("multi-export.success"),
                Messages.translate("multi-export.success.description", preset.getLabel()));
    }

    private void applySettings() {
        // Offers the current live settings as the candidate preset, so whatever the other export
        // sections show at that moment is what gets saved.
        this.presetsList.addPreset(this.exportSettings);
    }

    private void confirmReset() {
        final boolean confirmed = ConfirmDialog.confirm(
                FxThreads.findOwnerWindow(this.content2),
                Messages.translate("multi-export.confirm_reset"),
                Messages.translate("multi-export.confirm_reset.description"));
        // When the user declines, nothing changes and the selection is left as it is.
        if (confirmed) {
            // The reset preset wraps a newly built `MultiExportProperties` under the placeholder
            // name, not any saved preset.
            final ExportPreset preset = this.presetsList.createFileDialog();
            this.exportModel.applyPreset(preset);
        }
    }
}
