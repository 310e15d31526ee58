package uk.co.mivotor.seospider.ui.exports;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ButtonType;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.exports.MultiExportProperties;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.settings.ConfigNode;
import uk.co.mivotor.utils.settings.SimpleSettingsDialog;

/**
 * A simple dialog leveraging other components in this package to create a cohesive pane
 * utilized when exporting output data.
 *
 * @see OutputSettingsPane
 * @see SpreadsheetsExportSection
 * @see LocalFilesExportSection
 * @see DataStudioExportPanel
 * @see PresetsExportPanel
 */
public final class OutputSettingsPanel extends SimpleSettingsDialog {
    private final MultiExportProperties exportSettings;

    /**
     * Creates a new dialog with a given title and optional description.
     *
     * @param title   heading/title
     * @param description optional
     * @param exportSettings the active export settings
     */
    public OutputSettingsPanel(String title, @Nullable String description, MultiExportProperties exportSettings) {
        super(title, description);
        this.exportSettings = exportSettings;
    }

    @Override
    protected DialogButtons getButtonSet() {
        return DialogButtons.EXPORT_CANCEL;
    }

    @Override
    protected BooleanExpression createEnabledBinding(ButtonType buttonType) {
        // All child items should be valid.
        BooleanExpression childrenValid = items.stream()
                .map(ConfigNode::validProperty)
                .reduce(BooleanExpression::and)
                .orElseThrow();
        // At minimum, we need a target to export.
        BooleanBinding targetDefined = exportSettings.createExportsBinding();
        // Only the export button needs valid children and a target; other buttons stay enabled.
        if (buttonType == StandardButtons.EXPORT_NO_ELLIPSIS) {
            return childrenValid.and(targetDefined);
        }
        return new SimpleBooleanProperty(true);
    }
}
