/*
 * Builds the output settings section of the Exports UI and keeps an ExportProperties in step with
 * it. The constructor creates the controls, loads them from the preset, then binds each preset
 * property one-way to its control, so later edits flow into the preset; accept reloads the
 * controls from another preset through the same loader. Listeners enforce rules between controls:
 * Append is only enabled for the GSHEET format while the export selection is enabled, Consolidate
 * is off for CSV or Append, and selecting Append strips date tokens from the pattern.
 * createContent2 lays the controls out in a grid, and setChildrenDisabled adds or removes the
 * ScheduleValidator checks and the Google account validity.
 */
package uk.co.mivotor.seospider.ui.exports;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Supplier;

import javafx.beans.binding.Bindings;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.exports.ExportOptions;
import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.seospider.exports.FileNameTemplate;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.ScheduleValidator;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.google.account.GoogleAccountSelector;
import uk.co.mivotor.utils.bg.filedialog.FileDialog;
import uk.co.mivotor.utils.bg.filedialog.FileDialogFactory;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.controls.GridLayouts;

/**
 * "Output Settings" section of the Exports UI.
 *
 * <p>Contains: Output Folder, Save Location, Output Mode
 * (Timestamped / Overwrite / Append), Spreadsheet Format, and the
 * options to consolidate spreadsheets, skip empty reports and set the
 * filename pattern.
 */
public final class OutputSettingsPane extends ExportPanel {

    /**
     * Target of the one-way bindings made in the constructor, so after construction its bound
     * properties follow the controls rather than being set directly.
     */
    private final ExportProperties preset;
    /**
     * Supplies the fallback folder via getName when a preset has none, and is updated via setName
     * after each folder chosen by browsing.
     */
    private final UiConfig configuration;
    /**
     * Supplies the filename pattern used when the loaded preset's pattern is empty.
     */
    private final Supplier<String> defaultFolderSupplier;
    private final ClearableTextInput folderField;
    private final GoogleAccountSelector googleAccountField;
    private final RadioButton timestampedRadio;
    private final RadioButton overwriteRadio;
    private final RadioButton appendRadio;
    private final DropDown<FileType> spreadsheetFormat;
    private final CheckBox consolidateCheckBox;
    private final CheckBox skipEmptyCheckBox;
    private final FilenamePatternPane filenamePattern;

    public OutputSettingsPane(
            ExportProperties model,
            UiConfig config,
            Path directoryPreference,
            ExportSelection exportModel,
            Supplier<String> defaultFolderSupplier) {
        super(Messages.translate("exports.output_settings.summary"), exportModel);

        this.preset = model;
        this.configuration = config;
        this.defaultFolderSupplier = defaultFolderSupplier;

        // --- Controls ---
        var accountSelector =
                GoogleAccountSelector.createPanel(directoryPreference)
                        .withName(UiStrings.translate("savelocation.googleaccount.tooltip"))
                        .build();
        // The export selection's enabled state follows the account selector's validity, so the
        // enabled listener below runs ensureSheetFormat and reset whenever validity changes.
        exportModel
                .enabledProperty()
                .bind(accountSelector.getValidProperty());

        googleAccountField = accountSelector;
        folderField = new ClearableTextInput();
        folderField.setInputId("exports_output_folder");
        folderField.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.outputfolder.tooltip")));
        HBox.setHgrow(folderField.updateEnabled(), Priority.ALWAYS);

        spreadsheetFormat =
                new DropDown<>(
                        Arrays.asList(FileType.values()), format -> format.getFilter().getDescription());
        spreadsheetFormat.setTooltip(Messages.translate("exports.spreadsheets.helptext"));
        spreadsheetFormat.setId("exports_spreadsheet_format");
        // Starts with the first format so the format is not null before a preset is applied;
        // ensureSheetFormat also uses the first entry as its default.
        spreadsheetFormat.selectFirst();

        timestampedRadio = new RadioButton(Messages.translate("exports.outputfolder.create"));
        timestampedRadio.setId("exports_use_timestamped_dir");
        timestampedRadio.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.outputfolder.create.tooltip")));

        overwriteRadio = new RadioButton(Messages.translate("exports.outputfolder.overwrite"));
        overwriteRadio.setId("exports_overwrite_output");
        overwriteRadio.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.outputfolder.overwrite.tooltip")));

        appendRadio = new RadioButton(Messages.translate("exports.outputfolder.append"));
        appendRadio.setId("exports_append_data");
        appendRadio.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.outputfolder.append.tooltip")));

        // The Append radio's selection is passed as the pane's flag, so DATE and DATETIME tokens
        // are hidden from the insert menu while Append is selected.
        filenamePattern =
                new FilenamePatternPane(spreadsheetFormat.valueProperty(), appendRadio.selectedProperty());

        consolidateCheckBox = new CheckBox();
        consolidateCheckBox.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.consolidate_spreadsheets.tooltip")));

        skipEmptyCheckBox = new CheckBox();
        skipEmptyCheckBox.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.skip_empty_reports.tooltip")));

        // --- Initial state ---
        applyPresetSettings(model);

        // --- Bindings ---
        preset.outputFolderProperty().bind(folderField.textProperty());
        // These bindings, and the folder binding just above, come after applyPresetSettings so the
        // controls already hold the preset's values when the preset starts following them.
        preset.filenamePatternProperty().bind(filenamePattern.filenamePatternProperty());
        // selectedOutputMode gives APPEND priority over OVERWRITE and falls back to
        // TIMESTAMPED_FOLDER, so only those two radios need to be dependencies.
        preset
                .outputModeProperty()
                .bind(
                        Bindings.createObjectBinding(
                                this::selectedOutputMode,
                                overwriteRadio.selectedProperty(),
                                appendRadio.selectedProperty()));
        // With no account selected the preset receives an empty string rather than null.
        preset
                .driveAccountProperty()
                .bind(
                        Bindings.when(googleAccountField.getAccountSelector().valueProperty().isNotNull())
                                .then(googleAccountField.getAccountSelector().valueProperty())
                                .otherwise(""));
        preset.consolidateSpreadsheetsProperty().bind(consolidateCheckBox.selectedProperty());
        preset.skipEmptyReportsProperty().bind(skipEmptyCheckBox.selectedProperty());
        preset.exportFormatProperty().bind(spreadsheetFormat.valueProperty());

        // --- Event handlers ---
        this.exportModel
                .enabledProperty()
                .addListener(
                        (obs, oldVal, newVal) -> {
                            // ensureSheetFormat runs first so that a GSHEET choice is replaced
                            // before reset decides whether Append is allowed.
                            ensureSheetFormat();
                            reset();
                        });
        googleAccountField
                .getAccountSelector()
                .valueProperty()
                .addListener((obs, oldVal, newVal) -> updateGoogleAccountVisibility(newVal));
        spreadsheetFormat
                .valueProperty()
                .addListener(
                        (obs, oldVal, newVal) -> {
                            // A format change first updates Consolidate, then re-evaluates whether
                            // Append may stay selected.
                            updateConsolidateState();
                            reset();
                        });
        appendRadio
                .selectedProperty()
                .addListener(
                        (obs, oldVal, newVal) -> {
                            updateConsolidateState();
                            // Only a switch to Append strips date tokens; switching back away from
                            // Append leaves the pattern as it is.
                            if (Boolean.TRUE.equals(newVal)) {
                                filenamePattern.setFilenamePattern(
                                        FileNameTemplate.removeDateTokens(filenamePattern.getFilenamePattern()));
                            }
                        });
    }

    @Override
    public Region createContent2() {
        final var outputModeGroup = new ToggleGroup();
        outputModeGroup
                .getToggles()
                .addAll(timestampedRadio, overwriteRadio, appendRadio);
        // The radios may already be selected from the preset; only when none is selected, for
        // example when the preset's output mode matched none of them, is the first toggle
        // (Timestamped) selected.
        if (outputModeGroup.getSelectedToggle() == null) {
            outputModeGroup.selectToggle(outputModeGroup.getToggles().getFirst());
        }

        final GridPane grid = GridLayouts.createGrid();
        grid.getColumnConstraints().add(GridLayouts.createColumn());

        final Label outputFolderLabel = new Label(Messages.translate("exports.outputfolder"));
        outputFolderLabel.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.outputfolder.tooltip")));
        // The Browse button runs updateValidity, which opens the folder dialog and writes the
        // chosen path into the folder field.
        final Button selectFolderButton =
                new ButtonBuilder()
                        .text(UiStrings.translate("button.browse"))
                        .graphic(Icon.FOLDER_OPEN)
                        .eventHandler(this::updateValidity)
                        .build();
        // Column 0 holds the labels and column 1 the inputs; rows 0 to 8 are folder, account, the
        // three output-mode radios (rows 2 to 4), format, consolidate, skip empty and filename
        // pattern.
        grid.add(outputFolderLabel, 0, 0);
        grid.add(horizontalRow(folderField.updateEnabled(), selectFolderButton), 1, 0);

        final Label googleAccountLabel =
                new Label(UiStrings.translate("savelocation.googleaccount"));
        googleAccountLabel.setTooltip(
                ControlFactory.tooltip(UiStrings.translate("savelocation.googleaccount.tooltip")));
        grid.add(googleAccountLabel, 0, 1);
        grid.add(
                horizontalRow(googleAccountField.getContent(), googleAccountField.getManageButton()), 1, 1);

        final Label outputModeLabel = new Label(Messages.translate("exports.output_mode"));
        outputModeLabel.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.output_mode.tooltip")));
        grid.add(outputModeLabel, 0, 2);
        grid.add(timestampedRadio, 1, 2);
        grid.add(overwriteRadio, 1, 3);
        grid.add(appendRadio, 1, 4);

        final Label spreadsheetFormatLabel =
                new Label(Messages.translate("exports.spreadsheet_format"));
        spreadsheetFormatLabel.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.spreadsheets.helptext")));
        grid.add(spreadsheetFormatLabel, 0, 5);
        grid.add(spreadsheetFormat.getNode(), 1, 5);

        final Label consolidateLabel =
                new Label(Messages.translate("exports.consolidate_spreadsheets"));
        consolidateLabel
                .setTooltip(
                        ControlFactory.tooltip(Messages.translate("exports.consolidate_spreadsheets.tooltip")));
        grid.add(consolidateLabel, 0, 6);
        grid.add(consolidateCheckBox, 1, 6);

        final Label skipEmptyLabel = new Label(Messages.translate("exports.skip_empty_reports"));
        skipEmptyLabel.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.skip_empty_reports.tooltip")));
        grid.add(skipEmptyLabel, 0, 7);
        grid.add(skipEmptyCheckBox, 1, 7);

        final Label filenamePatternLabel = new Label(Messages.translate("exports.filename_pattern"));
        filenamePatternLabel.setTooltip(
                ControlFactory.tooltip(Messages.translate("exports.filename_pattern.tooltip")));
        grid.add(filenamePatternLabel, 0, 8);
        grid.add(filenamePattern.createNode(), 1, 8);

        GridLayouts.centerChildren(grid);
        // The pattern cell is two lines (input row plus preview), so its label is pinned to the
        // top.
        GridPane.setValignment(filenamePatternLabel, VPos.TOP);

        return grid;
    }

    @Override
    public String getLocalizedName() {
        return Messages.translate("exports.output_settings");
    }

    @Override
    public String getDevName() {
        return "Output Settings";
    }

    @Override
    public void accept(ExportPreset preset) {
        // The cast assumes the preset is an ExportOptions; any other ExportPreset throws
        // ClassCastException here.
        applyPresetSettings((ExportOptions) preset);
    }

    @Override
    void setChildrenDisabled(boolean disable) {
        super.setChildrenDisabled(disable);
        // When called with true, this reapplies the format, Consolidate and Append rules and
        // attaches the folder and pattern checks; the pattern check is passed the pattern and
        // Append properties and also reads the Append selection. When called with false, it
        // detaches both checks and drops the account validity.
        if (disable) {
            ensureSheetFormat();
            updateConsolidateState();
            reset();
            bindValue(folderField, ScheduleValidator::validateOutputFolder);
            bindCallable(
                    filenamePattern.getFilenameField(),
                    () ->
                            ScheduleValidator.validateFilenamePatternMode(
                                    filenamePattern.getFilenamePattern(), appendRadio.isSelected()),
                    filenamePattern.filenamePatternProperty(),
                    appendRadio.selectedProperty());
            // The account's validity is added to validities only if an account is currently
            // selected.
            updateGoogleAccountVisibility(googleAccountField.getAccountSelector().getSelectedItem());
        } else {
            unbind(folderField);
            unbind(filenamePattern.getFilenameField());
            validities.remove(googleAccountField.getValidProperty());
        }
    }

    // ---- Private helpers ----

    private void applyPresetSettings(ExportOptions model) {
        // Loads the controls from the model: getDirectory fills the folder, getFileName the
        // pattern, getConfig the format, isCompress Consolidate, getReportTitle the Google account
        // and isAddHeaders Skip Empty.
        folderField.setText(model.getDirectory());
        filenamePattern.setFilenamePattern(model.getFileName());
        // Each radio is set from an equality test on the output mode, so a null mode leaves all
        // three unselected.
        timestampedRadio.setSelected(model.getOutputMode() == OutputMode.TIMESTAMPED_FOLDER);
        overwriteRadio.setSelected(model.getOutputMode() == OutputMode.OVERWRITE);
        appendRadio.setSelected(model.getOutputMode() == OutputMode.APPEND);
        spreadsheetFormat.setSelectedItem(model.getConfig());
        consolidateCheckBox.setSelected(model.isCompress());
        googleAccountField
                .getAccountSelector()
                .setSelectedItem(model.getReportTitle());
        skipEmptyCheckBox.setSelected(model.isAddHeaders());

        // Empty values fall back to the configured folder and to the supplied default pattern.
        if (folderField.getText().isEmpty()) {
            folderField.setText(configuration.getName());
        }
        if (filenamePattern.getFilenamePattern().isEmpty()) {
            filenamePattern.setFilenamePattern(defaultFolderSupplier.get());
        }
    }

    private void updateValidity() {
        // The dialog starts in the current folder, or the configured one when the field is empty;
        // if no file is returned, neither the field nor the configuration changes.
        final FileDialog fileDialog = FileDialogFactory.create();
        DirectoryPreferences.applyInitialDirectory(
                fileDialog,
                folderField.getText().isEmpty() ? configuration.getName() : folderField.getText());
        final var file =
                fileDialog.showSaveDialog(FxThreads.findOwnerWindow(folderField.updateEnabled()));
        if (file.isPresent()) {
            folderField.setText(file.get().getAbsolutePath());
            // Storing the chosen path makes it the fallback for later empty presets and for the
            // next dialog opened on an empty field.
            configuration.setName(file.get().getAbsolutePath());
        }
    }

    private void updateGoogleAccountVisibility(String value) {
        // The account's validity only counts toward the section's validity while an account is
        // selected; clearing the selection removes it.
        if (value != null) {
            validities.add(googleAccountField.getValidProperty());
        } else {
            validities.remove(googleAccountField.getValidProperty());
        }
    }

    private void updateConsolidateState() {
        // Disabling the checkbox also unticks it, so the bound preset value becomes false; for
        // example, choosing CSV forces Consolidate off.
        if (spreadsheetFormat.getSelectedItem() == FileType.CSV || appendRadio.isSelected()) {
            consolidateCheckBox.setDisable(true);
            consolidateCheckBox.setSelected(false);
        } else {
            consolidateCheckBox.setDisable(false);
        }
    }

    private OutputMode selectedOutputMode() {
        if (appendRadio.isSelected()) {
            return OutputMode.APPEND;
        }
        if (overwriteRadio.isSelected()) {
            return OutputMode.OVERWRITE;
        }
        // Also returned when no radio is selected.
        return OutputMode.TIMESTAMPED_FOLDER;
    }

    private void reset() {
        // Append is allowed only for GSHEET while the export selection is enabled; with XLSX, say,
        // Append is disabled and, if it was selected, Timestamped is selected instead.
        final boolean appendAllowed =
                spreadsheetFormat.getSelectedItem() == FileType.GSHEET && exportModel.isEnabled();
        appendRadio.setDisable(!appendAllowed);
        if (!appendAllowed && appendRadio.isSelected()) {
            timestampedRadio.setSelected(true);
        }
    }

    /**
     * While disabled, a GSHEET format is replaced with the default. Otherwise the chosen format is
     * kept.
     */
    private void ensureSheetFormat() {
        if (!exportModel.isEnabled()) {
            if (spreadsheetFormat.getSelectedItem() == FileType.GSHEET) {
                // selectFirst fires the format listener, which in turn updates Consolidate and
                // runs reset.
                spreadsheetFormat.selectFirst();
            }
        }
    }

    private static Node horizontalRow(Node... nodes) {
        // Uses the same 10-pixel spacing and left-centred alignment as the pattern row, for the
        // folder and account rows.
        final var row = new HBox(10, nodes);
        row.setAlignment(Pos.CENTER_LEFT);
        return row;
    }
}
