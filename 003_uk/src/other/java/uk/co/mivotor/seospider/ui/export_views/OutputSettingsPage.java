/*
 * Builds the export wizard page where the user picks an output folder, a Google Drive account, an
 * output mode, a spreadsheet format and whether spreadsheets are consolidated. The constructor
 * first loads the values held in the shared ExportProperties into the controls, then binds those
 * properties one way to the controls, so from then on the properties only mirror what the user
 * sets. Listeners tie the controls together: the connected state decides whether GSHEET can be
 * chosen, choosing a CSV format turns off consolidation, and choosing an account makes its
 * connection a readiness condition. setContentEnabled adds or removes the folder validator and
 * that readiness condition when the page is switched on or off.
 */
package uk.co.mivotor.seospider.ui.export_views;

import static uk.co.mivotor.utils.config.section.controls.GridPanes.centerNodesVertically;
import static uk.co.mivotor.utils.config.section.controls.GridPanes.createColumnConstraints;
import static uk.co.mivotor.utils.config.section.controls.GridPanes.createGridPane;
import static uk.co.mivotor.utils.ui.controls.Tooltips.createTooltip;
import static uk.co.mivotor.utils.ui.windows.Windows.windowOf;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

import seo.spider.ui.SpiderOutputFolder;

import uk.co.mivotor.seospider.exports.ExportFormat;
import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportSettings;
import uk.co.mivotor.seospider.exports.ExportSettings2;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.TaskValidator;
import uk.co.mivotor.utils.i18n.CommonMessages;
import uk.co.mivotor.utils.ui.Dialogs;
import uk.co.mivotor.utils.googledrive.accounts.AccountSelector;
import uk.co.mivotor.utils.ui.components.chooser.FileChooserBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ClearableTextBox;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.glyph.Icon;

public final class OutputSettingsPage extends ExportPanel {

  private final ClearableTextBox folderBox;
  private final RadioButton timestampedButton;
  private final RadioButton overwriteButton;
  private final DropdownSelector<ExportFormat> formatSelector;
  private final CheckBox consolidateBox;
  private final SpiderOutputFolder folderDefaults;
  private final AccountSelector accountSelector;
  private final ExportProperties properties;

  public OutputSettingsPage(ExportProperties properties, SpiderOutputFolder outputFolder, Path accountPath, ExportSettings2 data) {
    super(Messages.get("exports.output_settings.summary"), data);
    this.properties = properties;
    this.folderDefaults = outputFolder;
    // The selector's connected state is bound into the shared export settings, so the connected
    // listener added below fires whenever the account's connection changes.
    accountSelector = AccountSelector.create(accountPath)
        .withTooltip(CommonMessages.get("savelocation.googleaccount.tooltip"))
        .withAccountCombo().withManageButton().build();
    this.exportSettings.getConnectedProperty().bind(accountSelector.connectedProperty());
    folderBox = new ClearableTextBox();
    folderBox.setId("exports_output_folder");
    folderBox.setTooltip(createTooltip(Messages.get("exports.outputfolder.tooltip"), 400));
    HBox.setHgrow(folderBox.getNode(), Priority.ALWAYS);

    timestampedButton = new RadioButton(Messages.get("exports.outputfolder.create"));
    timestampedButton.setId("exports_use_timestamped_dir");
    timestampedButton.setTooltip(createTooltip(Messages.get("exports.outputfolder.create.tooltip"), 400));
    overwriteButton = new RadioButton(Messages.get("exports.outputfolder.overwrite"));
    overwriteButton.setId("exports_overwrite_output");
    overwriteButton.setTooltip(createTooltip(Messages.get("exports.outputfolder.overwrite.tooltip"), 400));

    // Formats are listed in enum order and labelled by their extension filter's description;
    // selecting the first gives the dropdown a value before any saved settings are applied.
    formatSelector = new DropdownSelector<>(Arrays.asList(ExportFormat.values()), f -> f.getExtensionFilter().getDescription());
    formatSelector.setTooltipText(Messages.get("exports.spreadsheets.helptext"));
    formatSelector.setId("exports_spreadsheet_format");
    formatSelector.selectFirst();

    consolidateBox = new CheckBox();
    consolidateBox.setTooltip(createTooltip(Messages.get("exports.consolidate_spreadsheets.tooltip"), 400));

    // Saved values must reach the controls before the bindings below run, because each bind at
    // once overwrites the property with the control's current value, and bound properties can no
    // longer be set directly.
    applySettings(properties);
    this.properties.getOutputFolderProperty().bind(folderBox.textProperty());
    // The mode depends only on the overwrite button: any state where it is not selected, including
    // neither button selected, maps to TIMESTAMPED_FOLDER.
    this.properties.getOutputModeProperty().bind(
        Bindings.createObjectBinding(() -> overwriteButton.isSelected() ? OutputMode.OVERWRITE : OutputMode.TIMESTAMPED_FOLDER,
            overwriteButton.selectedProperty()));
    // The account property never becomes null: with no account chosen it holds an empty string.
    this.properties.getDriveAccountProperty().bind(Bindings.when(accountSelector.getAccountCombo().selectedProperty().isNotNull())
        .then(accountSelector.getAccountCombo().selectedProperty())
        .otherwise(""));
    this.properties.getConsolidateSpreadsheetsProperty().bind(consolidateBox.selectedProperty());
    this.properties.getExportFormatProperty().bind(formatSelector.selectedProperty());

    // The old and new connected values are ignored; each change re-checks GSHEET availability from
    // the settings' active state.
    exportSettings.getConnectedProperty().addListener((observable, oldValue, newValue) -> updateFormat(oldValue, newValue));
    accountSelector.getAccountCombo().selectedProperty().addListener((observable, oldValue, newValue) -> {
      updateAccountBox(newValue);
    });
    formatSelector.selectedProperty().addListener((observable, oldValue, newValue) -> updateConsolidate());

  }

  @Override
  public final Region createContent() {
    // The two radio buttons become mutually exclusive only here, when the content is built. If the
    // loaded mode matched neither button, the first toggle (timestamped folder) is selected as the
    // default.
    var outputOptions = new ToggleGroup();
    outputOptions.getToggles().addAll(timestampedButton, overwriteButton);
    if (outputOptions.getSelectedToggle() == null) {
      outputOptions.selectToggle(outputOptions.getToggles().getFirst());
    }

    var grid = createGridPane();
    grid.getColumnConstraints().add(createColumnConstraints());

    var outputFolderLabel = new Label(Messages.get("exports.outputfolder"));
    outputFolderLabel.setTooltip(createTooltip(Messages.get("exports.outputfolder.tooltip"), 400));

    grid.add(outputFolderLabel, 0, 0);
    grid.add(createRow(folderBox.getNode(), new ButtonBuilder()
            .withText(CommonMessages.get("button.browse"))
            .withGlyph(Icon.FOLDER_OPEN)
            .withAction(this::chooseFolder).build()),
        1, 0);

    var accountLabel = new Label(CommonMessages.get("savelocation.googleaccount"));
    accountLabel.setTooltip(createTooltip(CommonMessages.get("savelocation.googleaccount.tooltip"), 400));
    grid.add(accountLabel, 0, 1);
    grid.add(createRow(accountSelector.getContainer(), accountSelector.getManageButton()), 1, 1);

    var outputModeLabel = new Label(Messages.get("exports.output_mode"));
    outputModeLabel.setTooltip(createTooltip(Messages.get("exports.output_mode.tooltip"), 400));
    grid.add(outputModeLabel, 0, 2);
    grid.add(timestampedButton, 1, 2);
    grid.add(overwriteButton, 1, 3);

    var spreadsheetFormatLabel = new Label(Messages.get("exports.spreadsheet_format"));
    spreadsheetFormatLabel.setTooltip(createTooltip(Messages.get("exports.spreadsheets.helptext"), 400));
    grid.add(spreadsheetFormatLabel, 0, 4);
    grid.add(formatSelector.getNode(), 1, 4);

    var consolidateLabel = new Label(Messages.get("exports.consolidate_spreadsheets"));
    consolidateLabel.setTooltip(createTooltip(Messages.get("exports.consolidate_spreadsheets.tooltip"), 400));
    grid.add(consolidateLabel, 0, 5);
    grid.add(consolidateBox, 1, 5);

    centerNodesVertically(grid);
    return grid;

  }

  @Override
  public final String getName() {
    return Messages.get("exports.output_settings");
  }

  @Override
  public final String getInternalName() {
    return "Output Settings";
  }

  @Override
  public final void accept(ExportPreset preset) {
    applySettings((ExportSettings) preset);
  }

  @Override
  final void setContentEnabled(boolean enableContent) {
    super.setContentEnabled(enableContent);
    if (enableContent) {
      updateGsheetFormat();
      updateConsolidate();
      setValidator(folderBox, TaskValidator::validateOutputFolder);
      updateAccountBox(accountSelector.getAccountCombo().getSelectedValue());
    } else {
      clearValidator(folderBox);
      readinessProperties.remove(accountSelector.connectedProperty());
    }
  }

  /**
   * Copies one settings object into the controls. It runs in the constructor, before the bindings
   * exist, and again for each preset accepted. An empty directory is replaced by the folder
   * defaults' default folder, so the folder box is never left blank by a preset that has none.
   */
  private void applySettings(ExportSettings settings) {
    folderBox.setText(settings.getDirectory());
    timestampedButton.setSelected(settings.getOutputMode() == OutputMode.TIMESTAMPED_FOLDER);
    overwriteButton.setSelected(settings.getOutputMode() == OutputMode.OVERWRITE);
    formatSelector.enableItem(settings.getExportFormat());
    consolidateBox.setSelected(settings.isConsolidateSpreadsheets());
    accountSelector.getAccountCombo().enableItem(settings.getDriveAccount());
    if (folderBox.getText().isEmpty()) {
      folderBox.setText(folderDefaults.getDefaultFolder());
    }
  }

  /**
   * The dialog opens in the typed folder, or in the default folder when the box is empty. A chosen
   * folder is written to the box and also stored as the new default. If the dialog is cancelled,
   * both are left unchanged.
   */
  private void chooseFolder() {
    var fileChooserBuilder = FileChooserBuilder.builder();
    Dialogs.setInitialDirectory(fileChooserBuilder, folderBox.getText().isEmpty() ? folderDefaults.getDefaultFolder() : folderBox.getText());
    Optional<File> newFolder = fileChooserBuilder.showDialog(windowOf(folderBox.getNode()));
    if (newFolder.isPresent()) {
      folderBox.setText(newFolder.get().getAbsolutePath());
      folderDefaults.setFolder(newFolder.get().getAbsolutePath());
    }
  }

  /**
   * With an account selected, its connected property joins the readiness set, so the page is ready
   * only while that account is connected. A null selection removes the condition again.
   */
  private void updateAccountBox(String newValue) {
    if (newValue != null) {
      readinessProperties.add(accountSelector.connectedProperty());
    } else {
      readinessProperties.remove(accountSelector.connectedProperty());
    }
  }

  /**
   * For CSV the box is unchecked and locked. For any other format it is only unlocked, so a check
   * cleared by CSV stays cleared after switching back to, say, XLSX.
   */
  private void updateConsolidate() {
    if (formatSelector.getSelectedValue() == ExportFormat.CSV) {
      this.consolidateBox.setDisable(true);
      this.consolidateBox.setSelected(false);
    } else {
      this.consolidateBox.setDisable(false);
    }
  }

  /**
   * When the settings are not active, GSHEET is disabled. If it was the selected format, selection
   * falls back to the first format, so a disabled item never stays chosen.
   */
  private void updateGsheetFormat() {
    if (!exportSettings.isActive()) {
      formatSelector.disableItem(ExportFormat.GSHEET);
      if (formatSelector.getSelectedValue() == ExportFormat.GSHEET) {
        formatSelector.selectFirst();
      }
    } else {
      formatSelector.enableItem(ExportFormat.GSHEET);
    }
  }

  private void updateFormat(Boolean oldValue, Boolean newValue) {
    updateGsheetFormat();
  }

  /**
   * Puts the nodes side by side with 10 pixels between them, centred vertically and aligned left.
   */
  private static Node createRow(Node... nodes) {
    var hBox = new HBox(10, nodes);
    hBox.setAlignment(Pos.CENTER_LEFT);
    return hBox;
  }

}
