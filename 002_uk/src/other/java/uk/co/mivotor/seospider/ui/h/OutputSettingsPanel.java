/*
 * Edits where and how exports are written: a local output folder, a Google Drive folder chooser,
 * timestamped-folder versus overwrite mode, the spreadsheet format and whether spreadsheets are
 * consolidated. The constructor builds the controls and fills them from exportOptions through
 * applyPreset. It then binds the option properties to the controls, so edits flow one way into
 * exportOptions. Listeners keep the controls consistent with each other. A format change re-checks
 * the consolidate box, a Drive account change adds or removes the chooser's node in the inherited
 * id185793919_3, and the inherited id1986286646_4 flag decides whether Google Sheets is allowed.
 * id1986286646(boolean) re-runs these rules and registers the folder field when the panel is
 * enabled, and unregisters them when it is disabled.
 */
package uk.co.mivotor.seospider.ui.h;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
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

import seo.spider.ui.id489604646;

import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.id2070281971;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id531321837;
import uk.co.mivotor.utils.V.a.id762949364;

public final class OutputSettingsPanel extends id1986286646 {

    private final id531321837 folderField;
    private final RadioButton timestampedRadio;
    private final RadioButton overwriteRadio;
    private final id1575318163<uk.co.mivotor.seospider.exports.id406866189> formatSelector;
    private final CheckBox consolidateBox;
    private final id489604646 parentWindow;
    private final uk.co.mivotor.utils.V.c.f.id1986286646 driveFolderChooser;
    private final uk.co.mivotor.seospider.exports.id142006137 exportOptions;

    public OutputSettingsPanel(
            uk.co.mivotor.seospider.exports.id142006137 exportOptions,
            id489604646 parentWindow,
            Path googleAccount, uk.co.mivotor.seospider.exports.id185793919 base) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.output_settings.summary"), base);

        this.exportOptions = exportOptions;
        this.parentWindow = parentWindow;

        driveFolderChooser = uk.co.mivotor.utils.V.c.f.id1986286646.id1986286646(googleAccount,
                exportOptions.id995128248())
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("savelocation.googleaccount.tooltip"))
                .id142006137()
                .id1986286646()
                .id185793919();

        // The base object's property follows the chooser's id() for as long as this binding holds.
        base.id142006137().bind(driveFolderChooser.id());

        folderField = new id531321837();
        folderField.id185793919("exports_output_folder");
        folderField.id1986286646(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.outputfolder.tooltip"), 400));
        HBox.setHgrow(folderField.id185793919(), Priority.ALWAYS);

        timestampedRadio = new RadioButton(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.outputfolder.create"));
        timestampedRadio.setId("exports_use_timestamped_dir");
        timestampedRadio.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.outputfolder.create.tooltip"), 400));
        overwriteRadio = new RadioButton(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.outputfolder.overwrite"));
        overwriteRadio.setId("exports_overwrite_output");
        overwriteRadio.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.outputfolder.overwrite.tooltip"), 400));

        // Every constant of id406866189 is offered, each shown by the description of its
        // id142006137().
        formatSelector  = new id1575318163<>(
                Arrays.asList(uk.co.mivotor.seospider.exports.id406866189.values()),
                f -> f.id142006137().getDescription()
        );
        formatSelector.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.spreadsheets.helptext"));
        formatSelector.id1986286646("exports_spreadsheet_format");
        formatSelector.id185793919();

        consolidateBox = new CheckBox();
        consolidateBox.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.consolidate_spreadsheets.tooltip"), 400));

        // The controls are filled from exportOptions before the bindings below take over those
        // properties; binding first would push the controls' defaults into the options.
        applyPreset(exportOptions);

        this.exportOptions.id499292051().bind(folderField.id247932021());
        // The mode depends only on overwriteRadio. Any state where overwrite is unselected,
        // including neither radio being selected, maps to TIMESTAMPED_FOLDER.
        this.exportOptions.id284993349().bind(Bindings
                .createObjectBinding(() -> {
                    if (overwriteRadio.isSelected()) {
                        return OutputMode.OVERWRITE;
                    } else {
                        return OutputMode.TIMESTAMPED_FOLDER;
                    }
                }, overwriteRadio.selectedProperty()));
        // A null chooser value is turned into "", so this binding never stores null in the Drive
        // folder option.
        this.exportOptions.id995128248()
                .bind(Bindings.when(driveFolderChooser.id142006137().id().isNotNull())
                .then(driveFolderChooser.id142006137().id())
                .otherwise(""));
        this.exportOptions.id1310657467().bind(consolidateBox.selectedProperty());
        this.exportOptions.id1088717679().bind(formatSelector.id());

        // These listeners keep the cross-control rules alive after construction.
        // id1986286646(boolean) runs the same updates once more when the panel is enabled.
        id1986286646_4.id142006137().addListener((ChangeListener<Boolean>) (obs, o, n) -> updateFormatForGoogle());
        driveFolderChooser.id142006137().id().addListener((ChangeListener<String>) (obs, old, valu) -> updateGoogleAccount(valu));
        formatSelector.id().addListener((ChangeListener<uk.co.mivotor.seospider.exports.id406866189>) (ot, old, ne) -> updateConsolidate());
    }

    @Override
    public final Region id185793919() {
        // A new group is built on each layout call. If the preset selected neither radio, the
        // first toggle, timestampedRadio, is selected, and the mode binding keeps
        // TIMESTAMPED_FOLDER.
        ToggleGroup outputMode = new ToggleGroup();
        outputMode.getToggles().addAll(timestampedRadio, overwriteRadio);
        if (outputMode.getSelectedToggle() == null) {
            outputMode.selectToggle(outputMode.getToggles().getFirst());
        }

        GridPane gridPane = uk.co.mivotor.utils.e.b.a.id247932021.id1986286646();
        gridPane.getColumnConstraints().add(uk.co.mivotor.utils.e.b.a.id247932021.id142006137());

        Label label1 = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.outputfolder"));
        label1.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.outputfolder.tooltip"), 400));
        // The Browse button runs chooseFolder, which writes the chosen path into folderField.
        Button folderButton = new uk.co.mivotor.utils.V.a.id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.browse"))
                .id1986286646(uk.co.mivotor.utils.V.e.id185793919.FOLDER_OPEN)
                .id1986286646(this::chooseFolder)
                .id();
        gridPane.add(label1, 0, 0);
        gridPane.add(wrapInHBox(folderField.id185793919(), folderButton), 1, 0);

        Label label2 = new Label(uk.co.mivotor.utils.w.id142006137.id1986286646("savelocation.googleaccount"));
        label2.setTooltip(id762949364.id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("savelocation.googleaccount.tooltip"), 400));
        gridPane.add(label2, 0, 1);
        // The chooser supplies two nodes, which are placed side by side with 10 pixels between
        // them.
        gridPane.add(wrapInHBox(driveFolderChooser.id185793919(), driveFolderChooser.id406866189()), 1, 1);

        Label label3 = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.output_mode"));
        label3.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.output_mode.tooltip"), 400));
        gridPane.add(label3, 0, 2);
        gridPane.add(timestampedRadio, 1, 2);
        gridPane.add(overwriteRadio, 1, 3);

        Label label = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.spreadsheet_format"));
        label.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.spreadsheets.helptext"), 400));
        gridPane.add(label, 0, 4);
        gridPane.add(formatSelector.id1986286646(), 1, 4);

        Label consolidateLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.consolidate_spreadsheets"));
        consolidateLabel.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.consolidate_spreadsheets.tooltip"), 400));
        gridPane.add(consolidateLabel, 0, 5);
        gridPane.add(consolidateBox, 1, 5);

        uk.co.mivotor.utils.e.b.a.id247932021.id1986286646(gridPane);
        return gridPane;
    }

    @Override
    public final String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("exports.output_settings");
    }

    @Override
    public final String id142006137() {
        return "Output Settings";
    }

    @Override
    public final void id1986286646(ExportPreset preset) {
        applyPreset((uk.co.mivotor.seospider.exports.id1986286646) preset);
    }

    @Override
    final void id1986286646(boolean val) {
        super.id1986286646(val);

        if (val) {
            updateFormatForGoogle();
            updateConsolidate();
            id1986286646(folderField, id2070281971::id247932021);
            updateGoogleAccount(driveFolderChooser.id142006137().id406866189());
        } else {
            id1986286646(folderField);
            // On disable, the chooser's node is removed whatever account is selected, and
            // folderField goes to the one-argument id1986286646.
            id185793919_3.remove(driveFolderChooser.id());
        }
    }

    /**
     * The two radios are set on their own. A preset mode other than TIMESTAMPED_FOLDER or
     * OVERWRITE leaves both unselected until the layout's ToggleGroup picks the first one.
     */
    private void applyPreset(uk.co.mivotor.seospider.exports.id1986286646 preset) {
        folderField.id142006137(preset.id());
        timestampedRadio.setSelected(preset.id1434253325() == OutputMode.TIMESTAMPED_FOLDER);
        overwriteRadio.setSelected(preset.id1434253325() == OutputMode.OVERWRITE);
        formatSelector.id1986286646(preset.id247932021());
        consolidateBox.setSelected(preset.id2017611188());
        driveFolderChooser.id142006137().id1986286646(preset.id234677204());

        // If no output folder is set, fall back to the parent window's folder
        if (folderField.id1434253325().isEmpty()) {
            folderField.id142006137(parentWindow.id234677204());
        }
    }

    /**
     * The dialog opens at the field's folder, or at the parent window's folder when the field is
     * empty.
     */
    private void chooseFolder() {
        var fileChooser = uk.co.mivotor.utils.V.c.d.id142006137.id1986286646();
        String defaultFolder = folderField.id1434253325().isEmpty() ?
                parentWindow.id234677204() :
                folderField.id1434253325();
        uk.co.mivotor.utils.V.id406866189.id1986286646(fileChooser, defaultFolder);
        Optional<File> chosen = fileChooser.id1986286646(uk.co.mivotor.utils.V.g.id142006137.id1986286646(folderField.id185793919()));
        // A cancelled dialog gives an empty Optional and changes nothing. A chosen folder is
        // stored as an absolute path in the field and is also passed to parentWindow, which is
        // where empty fields fall back to.
        if (chosen.isPresent()) {
            folderField.id142006137(chosen.get().getAbsolutePath());
            parentWindow.id1986286646(chosen.get().getAbsolutePath());
        }
    }

    /**
     * A non-null account name adds the chooser's node to id185793919_3, and null removes it.
     */
    private void updateGoogleAccount(String accountName) {
        if (accountName != null) {
            id185793919_3.add(driveFolderChooser.id());
        } else {
            id185793919_3.remove(driveFolderChooser.id());
        }
    }

    /**
     * CSV forces consolidation off and locks the box. Since the box is bound, exportOptions also
     * becomes false. Other formats only unlock the box and leave its tick as it was.
     */
    private void updateConsolidate() {
        if (formatSelector.id406866189() == uk.co.mivotor.seospider.exports.id406866189.CSV) {
            consolidateBox.setDisable(true);
            consolidateBox.setSelected(false);
        } else {
            consolidateBox.setDisable(false);
        }
    }

    /**
     * When the id1986286646_4 flag is false, GSHEET is passed to formatSelector.id142006137. The
     * selector is reset if GSHEET remains the current choice. When the flag is true, GSHEET goes
     * to id1986286646, the same call applyPreset uses to set the format.
     */
    private void updateFormatForGoogle() {
        if (!id1986286646_4.id1986286646()) {
            formatSelector.id142006137(uk.co.mivotor.seospider.exports.id406866189.GSHEET);

            // Reset the format if Google Sheets is still selected
            if (formatSelector.id406866189() == uk.co.mivotor.seospider.exports.id406866189.GSHEET) {
                formatSelector.id185793919();
            }
        } else {
            formatSelector.id1986286646(uk.co.mivotor.seospider.exports.id406866189.GSHEET);
        }
    }

    /**
     * Lays out the nodes in a row with 10 pixels between them, vertically centred and aligned to
     * the left.
     */
    private static Node wrapInHBox(Node... nodes) {
        HBox hboxPath = new HBox(10, nodes);
        hboxPath.setAlignment(Pos.CENTER_LEFT);
        return hboxPath;
    }
}
