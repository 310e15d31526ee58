/*
 * Builds and runs a modal export dialog where the user sets a name, an export format and either a
 * directory or format-specific controls from the export setup, and returns the resulting
 * ExportResult. The constructor copies a settings object into observable properties, and each
 * format change reruns one fixed chain: visibility, name extension, name validators and the
 * save-button binding. show lays out the grid rows first, then attaches event filters to the
 * dialog buttons that validate through the format's id491830274 before the dialog may close. The
 * button that closes the dialog is mapped to a result in handleButton, and label, tooltip and
 * overwrite texts switch between file and folder wording through pick, driven by locationType.
 */
package uk.co.mivotor.utils.W.d.d;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.M.id1302779386;
import uk.co.mivotor.utils.M.id491830274;
import uk.co.mivotor.utils.M.ExportResult;
import uk.co.mivotor.utils.W.b.FormControls;
import uk.co.mivotor.utils.W.b.RadioDropdown;
import uk.co.mivotor.utils.W.b.ClearableTextField;
import uk.co.mivotor.utils.o.ExportFormat;

/**
 * Dialog that lets the user pick a name, a file type and a destination for an export.
 * Depending on the chosen file type, the directory field is replaced by controls supplied
 * by the export setup. If the target to overwrite already exists, the user is prompted.
 */
public final class SaveLocationChooser {

    private static final Logger LOG = LogManager.getLogger(SaveLocationChooser.class);
    /**
     * Only browseFile uses this, to log each Browse action under this chooser's name.
     */
    private static final uk.co.mivotor.utils.F.a.UserInteraction chooserScope =
            new uk.co.mivotor.utils.F.a.UserInteraction("Save Location Chooser");

    private final ClearableTextField nameField = createNameField();
    private final ClearableTextField directoryField = createDirectoryField();
    private final String initialName;
    private final ObservableList<ExportFormat> fileTypeList;
    private final RadioDropdown<ExportFormat> fileTypeChooser;
    private final Label directoryLabel = new Label(uk.co.mivotor.utils.x.Messages.getString("savelocation.directory"));
    /**
     * Rows 0 to 3 are filled by the add*Row methods, and row 2 is shared by the export controls
     * and the directory row, so only one of those pairs may be visible at a time.
     */
    private final GridPane grid = FormControls.checkBox(FormControls.leftAlignedColumn(), FormControls.growingColumn(),
            new ColumnConstraints());
    /**
     * Rebound by every updateSaveEnabled call, and a JavaFX bind drops the previous binding, so
     * only the binding for the current format applies.
     */
    private final BooleanProperty saveDisabled = new SimpleBooleanProperty(false);
    private final BooleanProperty browseVisible = new SimpleBooleanProperty(false);
    private final ObjectProperty<id1302779386> locationType;
    private final ObjectProperty<ExportFormat> fileType;
    /**
     * Bound to the checkbox in addConsolidateRow, so it stays false when the dialog is shown
     * without the consolidate row.
     */
    private final BooleanProperty consolidate = new SimpleBooleanProperty(false);
    private final uk.co.mivotor.utils.M.id736830734 exportSetup;

    /**
     * Set only when the dialog closes through SAVE_AND_OPEN.
     */
    private boolean confirmed = false;
    /**
     * Can be filled by onBrowseClicked while the dialog is still open, and handleButton returns it
     * when the closing button is neither SAVE nor SAVE_AND_OPEN.
     */
    private ExportResult result = null;

    /**
     * The order matters: createFileTypeChooser reads fileTypeList and fileType, and the update
     * calls at the end read locationType, fileType and exportSetup, so all of them must be
     * assigned first.
     */
    SaveLocationChooser(final id2067973746 settings) {
        locationType = new SimpleObjectProperty<>(settings.id);
        initialName = settings.id1088776601;
        fileTypeList = FXCollections.observableArrayList(settings.id222405990);
        fileType = new SimpleObjectProperty<>(settings.id1792046545);
        exportSetup = settings.id1162298492;
        fileTypeChooser = createFileTypeChooser();
        // The stored directory is normalized, so a missing or invalid one shows up as the user's
        // home directory.
        setDirectory(settings.id795471378);
        addLocationListener();
        updateNameWithExtension();
        updateDelimiter();
        updateSaveEnabled();
    }

    /**
     * Bundles the arguments into the settings object that the package-private constructor takes.
     */
    public static id2067973746 create(final uk.co.mivotor.utils.M.id736830734 exportSetup,
                                                          final id1302779386 locationType,
                                                          final String name,
                                                          final List<ExportFormat> fileTypes) {
        return new id2067973746(exportSetup, locationType, name, fileTypes);
    }

    /**
     * {@return true when the user has confirmed the save action}
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Shows the {@link SaveLocationChooser}
     *
     * @param window            The window position to show the dialog relative to
     * @param needsConsolidator Whether to offer the consolidate option
     * @return The result of the modal
     */
    public final Optional<ExportResult> show(final Window window,
                                            final boolean needsConsolidator) {

        // buildContent runs while the dialog is built, so the grid rows and their bindings exist
        // before configureButtons looks up the buttons.
        final var modal = new uk.co.mivotor.utils.W.d.b.DialogBuilder(window,
                uk.co.mivotor.utils.x.Messages.getString("savelocation.title"),
                buildContent(needsConsolidator))
                .id1162298492(uk.co.mivotor.utils.W.d.c.ButtonLayout.SAVE)
                .id1162298492();

        // Assumes the built dialog is an Alert, because the buttons are found through its
        // DialogPane.
        configureButtons(((Alert) modal.id1088776601()).getDialogPane());

        // Whichever button type the dialog returns is mapped to an export result by handleButton.
        return modal.id1162298492().flatMap(this::handleButton);
    }

    /**
     * This flag picks between export-controls mode and directory mode in updateVisibility,
     * updateSaveEnabled and updateDelimiter, so all three follow it together.
     */
    private boolean quotesFields() {
        return fileType.get().getFilter();
    }

    private boolean isCsv() {
        return fileType.get() == ExportFormat.CSV;
    }

    /**
     * Asks the user to confirm overwriting the existing export
     *
     * @return true when the user selects ok, false otherwise
     */
    private boolean confirmOverwrite() {
        // Used as the BooleanSupplier in onSaveClicked, and it returns true only for OK; Cancel or
        // closing the dialog without a button gives false.
        final var confirmDialog = uk.co.mivotor.utils.W.d.b.WarningDialogs.create(
                        uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(grid),
                        overwriteTitle(), overwriteMessage())
                .id1162298492(new ButtonType[]{ButtonType.CANCEL, ButtonType.OK}).id1162298492();

        final Button cancelButton = (Button) ((Alert) confirmDialog.id1088776601()).getDialogPane()
                .lookupButton(ButtonType.CANCEL);
        cancelButton.setId("overwrite_file_dialog_cancel");

        return confirmDialog
                .id1162298492()
                .map(type -> type == ButtonType.OK)
                .orElse(false);
    }

    /**
     * Each handler is an event filter, so it runs before the dialog's own button handling, and
     * consuming the ACTION event there keeps the dialog open.
     */
    private void configureButtons(final DialogPane pane) {
        final Button saveButton = (Button) pane.lookupButton(uk.co.mivotor.utils.W.d.c.ButtonTypes.SAVE);
        final Button browseButton = (Button) pane.lookupButton(uk.co.mivotor.utils.W.d.c.ButtonTypes.BROWSE);
        // The SAVE_AND_OPEN button gets the same validation filter and the same disabled binding
        // as the save button.
        final Button cancelButton = (Button) pane.lookupButton(uk.co.mivotor.utils.W.d.c.ButtonTypes.SAVE_AND_OPEN);

        saveButton.setId("dialog_save");
        saveButton.disableProperty().bind(saveDisabled);
        saveButton.addEventFilter(ActionEvent.ACTION, e -> onSaveClicked((ActionEvent) e));

        browseButton.setGraphic(uk.co.mivotor.utils.W.e.Glyphs.glyph(
                uk.co.mivotor.utils.W.e.Icon.FOLDER_OPEN));
        browseButton.visibleProperty().bind(browseVisible);
        browseButton.addEventFilter(ActionEvent.ACTION, e -> onBrowseClicked((ActionEvent) e));

        cancelButton.addEventFilter(ActionEvent.ACTION, e -> onSaveClicked((ActionEvent) e));
        cancelButton.disableProperty().bind(saveDisabled);
    }

    /**
     * SAVE_AND_OPEN also sets confirmed, SAVE only rebuilds the result from the current fields,
     * and any other button returns whatever onBrowseClicked stored, or an empty Optional.
     */
    private Optional<ExportResult> handleButton(final ButtonType result) {
        if (result == uk.co.mivotor.utils.W.d.c.ButtonTypes.SAVE_AND_OPEN) {
            confirmed = true;
            this.result = buildResult();
        } else if (result == uk.co.mivotor.utils.W.d.c.ButtonTypes.SAVE) {
            this.result = buildResult();
        }
        return Optional.ofNullable(this.result);
    }

    /**
     * The name and directory fields are overwritten with the chosen file's name and parent even
     * when validation then fails; null means the browse was cancelled or the result was invalid.
     */
    private ExportResult pickSaveFile() {
        return browseFile().map(file -> {
            nameField.setText(file.getName());

            final String parent = file.getParent();
            directoryField.setText(parent);

            final ExportFormat fileType = this.fileType.get();
            final ExportResult exportData = buildResult();
            final id491830274 exportSetup = fileType.id1162298492(this.exportSetup);
            final uk.co.mivotor.utils.savelocation.ValidationResult exportStatus = exportSetup.id1162298492(exportData);

            if (exportStatus.isValid()) {
                return exportData;
            }
            return null;
        }).orElse(null);
    }

    /**
     * Validation and the pre-export step with the owner window must both pass before the overwrite
     * prompt, so the user is only asked about overwriting for an export that could go ahead.
     */
    private void onSaveClicked(final ActionEvent event) {
        final ExportResult exportData = buildResult();
        final id491830274 exportSetup = exportData.getFormat().id1162298492(this.exportSetup);
        final uk.co.mivotor.utils.savelocation.ValidationResult exportStatus = exportSetup
                .id1162298492(exportData);

        if (!exportStatus.isValid()
                || !exportSetup.id1162298492(exportData, uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(grid))) {
            LOG.info("Pre-export setup failed");
            event.consume();
            return;
        }

        // A true return means writing is cancelled, for example after the user declines the
        // overwrite prompt, so the event is consumed and the dialog stays open.
        if (exportSetup.id1162298492(exportData, (BooleanSupplier) this::confirmOverwrite)) {
            LOG.info("Cancelling writing of '{}'", exportData.getFile().getName());
            event.consume();
        }
    }

    /**
     * The dialog closes through Browse only when pickSaveFile returned a valid result, which
     * handleButton then returns.
     */
    private void onBrowseClicked(final ActionEvent event) {
        result = pickSaveFile();
        if (result == null) {
            event.consume();
        }
    }

    /**
     * Reads the fields fresh on each call, so save, browse and the final button mapping each build
     * their result from what is shown at that moment.
     */
    private ExportResult buildResult() {
        final String name = nameField.getText();
        final String directory = directoryField.getText();

        final ExportFormat fileType = this.fileType.get();
        final id1302779386 locationType = this.locationType.get();
        final boolean consolidate = this.consolidate.get();

        uk.co.mivotor.utils.M.id2067973746 settings = fileType.id1162298492(exportSetup)
                .id(name, directory, locationType, fileType);
        if (consolidate) {
            // A new ConsolidationWriterHolder is attached on each build while consolidate is
            // selected.
            settings = settings.id1162298492(new uk.co.mivotor.utils.u.ConsolidationWriterHolder());
        }
        return settings.id1162298492();
    }

    private void setDirectory(@Nullable final String directory) {
        final String d = normalizeDirectory(directory);
        directoryField.setText(d);
    }

    /**
     * The UNC fix is applied before the existence check; for example null, "  ", or a path to an
     * existing plain file all fall back to the user's home, and an existing directory is returned
     * as an absolute path.
     */
    private static String normalizeDirectory(@Nullable final String directory) {
        final File nameDirectory = directory != null && !directory.isBlank()
                ? new File(uk.co.mivotor.utils.z.FileHelper.fixUncPath(directory))
                : null;
        return nameDirectory != null && nameDirectory.exists() && nameDirectory.isDirectory()
                ? nameDirectory.getAbsolutePath()
                : uk.co.mivotor.utils.z.UserHome.path().toAbsolutePath().toString();
    }

    private static ClearableTextField createNameField() {
        final ClearableTextField telField = new ClearableTextField();
        telField.setId("save_location_chooser_name");
        return telField;
    }

    /**
     * The name field gets its validators later from updateDelimiter; this field keeps the required
     * and delegated chain for the dialog's lifetime.
     */
    private static ClearableTextField createDirectoryField() {
        final ClearableTextField field = new ClearableTextField();
        field.setId("save_location_chooser_directory");
        final var arrow = uk.co.mivotor.utils.W.Validators.chain(
                uk.co.mivotor.utils.W.Validators.required(),
                uk.co.mivotor.utils.W.Validators.delegated()
        );
        field.setValidator(arrow);
        return field;
    }

    /**
     * Each option shows its extension's description, and the change callback is registered before
     * the initial selection is applied.
     */
    private RadioDropdown<ExportFormat> createFileTypeChooser() {
        final RadioDropdown<ExportFormat> fileTypeChooser = new RadioDropdown<>(
                fileTypeList,
                v -> v.getExtension().getDescription()
        );
        fileTypeChooser.id1162298492(this::onFileTypeChanged);
        fileTypeChooser.id1162298492(fileType.get());
        fileTypeChooser.setTooltip(uk.co.mivotor.utils.x.Messages.getString("savelocation.type.tooltip"));
        fileTypeChooser.setId("save_location_chooser_type");
        return fileTypeChooser;
    }

    /**
     * fileType is set first because every update after it reads fileType.get().
     */
    private void onFileTypeChanged(final ExportFormat it) {
        fileType.set(it);
        updateVisibility();
        updateNameWithExtension();
        updateDelimiter();
        updateSaveEnabled();
    }

    private void updateDelimiter() {
        final uk.co.mivotor.utils.W.Validator arrow = uk.co.mivotor.utils.W.Validators.required();
        // With quotesFields true the name may not contain a double quote; otherwise it may not
        // contain a colon.
        final uk.co.mivotor.utils.W.Validator delimiter = quotesFields()
                ? uk.co.mivotor.utils.W.Validators.cannotContain(List.of('"'))
                : uk.co.mivotor.utils.W.Validators.cannotContain(List.of(':'));

        final ClearableTextField field = nameField;
        // Clearing first keeps validators from piling up when the format is switched several
        // times.
        field.clearValidators();
        field.setValidator(uk.co.mivotor.utils.W.Validators.chain(arrow, delimiter));
    }

    private void addLocationListener() {
        // Switching between FILE and FOLDER, for example through the consolidate checkbox, adds or
        // strips the extension again.
        locationType.addListener((v, o, n) -> updateNameWithExtension());
    }

    private void updateSaveEnabled() {
        // In export-controls mode the state comes from the export setup's binding and the name's
        // validity, because the directory field is hidden; otherwise the directory and the name
        // must both be valid.
        if (quotesFields()) {
            final BooleanBinding isDisabled = exportSetup.id().id1162298492()
                    .and(nameField.validProperty());
            saveDisabled.bind(isDisabled.not());
        } else {
            final BooleanBinding isEnabled = directoryField.validProperty()
                    .and(nameField.validProperty());
            saveDisabled.bind(isEnabled.not());
        }
    }

    /**
     * Shows either the export setup's two controls or the directory label and field in shared row
     * 2, and hides Browse while the export controls are shown.
     */
    private void updateVisibility() {
        final boolean quotesFields = quotesFields();
        final uk.co.mivotor.utils.M.id1162298492 exportControls = exportSetup.id();
        browseVisible.set(!quotesFields);
        exportControls.id().setVisible(quotesFields);
        exportControls.id1088776601().setVisible(quotesFields);
        directoryLabel.setVisible(!quotesFields);
        directoryField.getNode().setVisible(!quotesFields);
    }

    private void selectNameExtensionPart() {
        // For "report.csv" the selection covers "report", so typing replaces the name but keeps
        // the extension.
        final int extensionAt = nameField.getText().lastIndexOf('.');
        // Deferred with runLater, so the selection is applied after the current focus-change
        // handling rather than during it.
        Platform.runLater(() -> nameField.selectRange(0, extensionAt));
    }

    private void addNameRow() {
        final Label fileNameLabel = createFileNameLabel();
        grid.add(fileNameLabel, 0, 0);
        // The initial name is set and then given the current extension before the field is shown.
        nameField.setText(initialName);
        updateNameWithExtension();
        final Tooltip nameFieldTooltip = FormControls.defaultTooltip(nameTooltip());
        // Rebinding to locationType keeps the tooltip's file or folder wording in step with the
        // mode.
        nameFieldTooltip.textProperty().bind(
                Bindings.createStringBinding(this::nameTooltip, locationType)
        );
        nameField.setTooltip(nameFieldTooltip);
        nameField.focusedProperty().addListener((v, o, n) -> {
            // Fires only when the field gains focus, not when it loses it.
            if (Boolean.TRUE.equals(n)) {
                selectNameExtensionPart();
            }
        });
        grid.add(nameField.getNode(), 1, 0);
    }

    private Label createFileNameLabel() {
        final Label label = new Label(uk.co.mivotor.utils.x.Messages.getString("savelocation.file_name"));
        label.textProperty().bind(
                Bindings.createStringBinding(this::fileNameTitle, locationType)
        );
        return label;
    }

    private void addFileFormatRow() {
        final Label typeLabel = new Label(uk.co.mivotor.utils.x.Messages.getString("savelocation.spreadsheet_format"));
        grid.add(typeLabel, 0, 1);
        grid.add(fileTypeChooser.getNode(), 1, 1);
    }

    private void addDirectoryRow() {
        grid.add(directoryLabel, 0, 2);
        grid.add(directoryField.getNode(), 1, 2);
    }

    private void addExportRow() {
        final uk.co.mivotor.utils.M.id1162298492 exportControls = exportSetup.id();
        grid.add(exportControls.id(), 0, 2);
        grid.add(exportControls.id1088776601(), 1, 2);
    }

    /**
     * Selecting the checkbox switches locationType to FILE and clearing it switches to FOLDER,
     * which in turn updates labels and the name's extension.
     */
    private void addConsolidateRow() {
        final Tooltip tooltip = FormControls.defaultTooltip(
                uk.co.mivotor.utils.x.Messages.getString("savelocation.consolidate_spreadsheets.tooltip"));
        final Label consolidateLabel = new Label(
                uk.co.mivotor.utils.x.Messages.getString("savelocation.consolidate_spreadsheets"));
        consolidateLabel.setTooltip(tooltip);
        final CheckBox consolidateCheckBox = new CheckBox();
        consolidateCheckBox.setId("save_location_chooser_consolidate");
        consolidateCheckBox.setTooltip(tooltip);
        consolidateCheckBox.setSelected(false);
        consolidateCheckBox.selectedProperty().addListener((observable, oldValue, isSelected) -> {
            if (Boolean.TRUE.equals(isSelected)) {
                this.locationType.set(id1302779386.FILE);
            } else {
                this.locationType.set(id1302779386.FOLDER);
            }
        });
        // Consolidation is unavailable for CSV; when the format changes to CSV the box is also
        // cleared, which sets FOLDER through the listener above.
        consolidateCheckBox.disableProperty().bind(Bindings.createBooleanBinding(this::isCsv, fileType));
        consolidate.bind(consolidateCheckBox.selectedProperty());
        this.fileType.addListener(((observable, oldValue, isCsv) -> {
            if (isCsv()) {
                consolidateCheckBox.setSelected(false);
            }
        }));
        grid.add(consolidateLabel, 0, 3);
        grid.add(consolidateCheckBox, 1, 3);
    }

    private Node buildContent(final boolean needsConsolidator) {
        addNameRow();
        addFileFormatRow();

        // The export row and the directory row both occupy row 2, so updateVisibility must run
        // right after them to hide the pair that does not apply.
        addExportRow();
        addDirectoryRow();
        updateVisibility();

        // The consolidate row takes row 3 only when the caller asks for it.
        if (needsConsolidator) {
            addConsolidateRow();
        }

        final VBox sog = new VBox();
        sog.getChildren().add(createInfoLabel());
        sog.getChildren().add(grid);
        final BorderPane content = new BorderPane(sog);
        content.setPadding(new Insets(10, 20, 20, 20));

        // Fixed preferred size of 550 by 165 for the dialog content.
        content.setPrefWidth(550);
        content.setPrefHeight(165);

        return content;
    }

    private Label createInfoLabel() {
        final Label label = new Label(infoText());
        // Bound to locationType so the info text follows file or folder mode.
        label.textProperty().bind(
                Bindings.createStringBinding(this::infoText, locationType)
        );
        label.setPadding(new Insets(10, 0, 20, 0));
        return label;
    }

    private Optional<File> browseFile() {
        chooserScope.logAction("Browse");
        final Optional<File> result;
        // In FILE mode a save dialog is shown with every format as a filter and the current one
        // preselected; otherwise a directory dialog is shown.
        if (locationType.get() == id1302779386.FILE) {
            final FileDialog file = new id795471378();
            final String nameInField = nameField.getText();
            file.setInitialFileName(nameInField);
            file.getExtensionFilters().clear();
            file.getExtensionFilters().addAll(
                    FXCollections.observableArrayList(ExportFormat.all())
            );
            file.setSelectedExtensionFilter(fileType.get().getFilter());
            uk.co.mivotor.utils.W.InitialDirectorySetter.setInitialDirectory(file, directoryField.getText());
            Optional<File> chosen = file.showSaveDialog(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(grid));
            if (chosen.isPresent()) {
                // take over the file type matching the chosen extension filter
                ExportFormat.fromFilter(file.getSelectedExtensionFilter()).ifPresent(fileType::set);
            } else {
                LOG.info("File chooser cancelled");
            }
            result = chosen;
        } else {
            final DirectoryDialog dir = uk.co.mivotor.utils.W.d.d.id.id1162298492();
            dir.setInitialDirectory(new File(nameField.getText()));
            result = dir.showDialog(uk.co.mivotor.utils.W.f.FxUtils.getOwnerWindow(grid));
        }
        return result;
    }

    private void updateNameWithExtension() {
        // The name is first passed through id1162298492, and in FILE mode the current extension is
        // appended with a dot; a base of "report" with extension "csv" becomes "report.csv", while
        // folder mode keeps "report".
        final String newName = uk.co.mivotor.utils.q.id1162298492.id1162298492(nameField.getText());
        if (locationType.get() == id1302779386.FILE) {
            final String extension = fileType.get().filters();
            final String name = String.join(".", newName, extension);
            nameField.setText(name);
        } else {
            nameField.setText(newName);
        }
    }

    private String fileNameTitle() {
        return pick("savelocation.file_name", "savelocation.folder_name");
    }

    private String nameTooltip() {
        return pick("savelocation.name.file_tooltip", "savelocation.name.folder_tooltip");
    }

    private String overwriteTitle() {
        return pick(
                "savelocation.overwrite_file.title",
                "savelocation.overwrite_folder.title"
        );
    }

    private String overwriteMessage() {
        return pick(
                "savelocation.overwrite_file.message",
                "savelocation.overwrite_folder.message"
        );
    }

    private String infoText() {
        return pick(
                "savelocation.info_file",
                "savelocation.info_folder"
        );
    }

    /**
     * Every file or folder text goes through here, so it always follows the current locationType
     * at call time.
     */
    private String pick(final String forFile, final String forFolder) {
        return locationType.get() == id1302779386.FILE
                ? uk.co.mivotor.utils.x.Messages.getString(forFile)
                : uk.co.mivotor.utils.x.Messages.getString(forFolder);
    }
}
