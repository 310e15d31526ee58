/*
 * Builds and runs a modal save dialog in which the user names an output and picks a spreadsheet
 * format plus either a local directory or a drive account, and returns the resulting SaveLocation.
 * A DialogBuilder supplies the start values, and show() lays out the grid, wires the buttons and
 * blocks until the dialog closes. The format and targetType properties are shared state: changing
 * them re-derives the name's extension, which row-2 controls are visible, the name validators and
 * what disables Save. The Save and Browse handlers validate, and Save also connects, before the
 * dialog may close; they consume the button event to keep it open on failure. onDialogButton then
 * turns the pressed button into the returned location.
 */
package uk.co.mivotor.utils.bg.filedialog;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.export.ConsolidationWriters;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.file.UserHomePath;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.savelocation.DriveSaveTarget;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationBuilder;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.savelocation.SaveTarget;
import uk.co.mivotor.utils.savelocation.SaveTargets;
import uk.co.mivotor.utils.savelocation.ValidationResult;
import uk.co.mivotor.utils.ui.DirectoryPreferences;
import uk.co.mivotor.utils.validation.Validators;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

/**
 * Each instance serves one dialog: the button handlers write confirmed and result during show(),
 * and callers read them afterwards.
 */
public final class SaveLocationChooser {
    private static final Logger           LOG          = LogManager.getLogger(SaveLocationChooser.class);
    /**
     * Shared by all instances; onBrowse records a "Browse" event on it.
     */
    private static final AnalyticsTracker chooserName  = new AnalyticsTracker("Save Location Chooser");
    private final ClearableTextInput      nameField;
    private final ClearableTextInput      directoryField;
    private final String                  fileName;
    private final ObservableList<FileType>spreadsheetFormats;
    private final DropDown<FileType>  formatBox;
    private final Label directoryLabel;
    private final GridPane                grid;
    /**
     * Bound, not set: bindSaveDisabled rebinds it on each format change, and Save and
     * Save-and-open stay disabled while it is true.
     */
    private final BooleanProperty         saveDisabled;
    /**
     * True only for formats that are not Google Sheets, where a local directory can be browsed.
     */
    private final BooleanProperty         browseVisible;
    private final ObjectProperty<SaveLocationType>        targetType;
    private final ObjectProperty<FileType>format;
    /**
     * Mirrors the consolidate checkbox when show() is called with consolidation enabled; otherwise
     * it stays false.
     */
    private final BooleanProperty         consolidate;
    /**
     * Applied to the typed name in buildResult before the location is built.
     */
    private final UnaryOperator<String>   nameMapper;
    private final String                  extension;
    private final SaveTargets             exporter;
    /**
     * Set only when the dialog is closed with Save-and-open.
     */
    private       boolean                 confirmed;
    /**
     * Last built location; onBrowse and onDialogButton write it, and show() returns it.
     */
    private       SaveLocation            result;

    /**
     * Copies the builder's start values into properties, then runs updateFileName,
     * updateNameFormatter and bindSaveDisabled so the name, its validators and the Save state
     * match the initial format before show() is called.
     */
    SaveLocationChooser(DialogBuilder builder) {
        this.nameField = new ClearableTextInput();
        this.nameField.setInputId("save_location_chooser_name");
        this.directoryField = new ClearableTextInput();
        this.directoryField.setInputId("save_location_chooser_directory");
        // The directory is valid only when it is non-blank and a writable directory; for local
        // formats this feeds the Save binding.
        this.directoryField.setLabelFunction(Validators.andThen(Validators.notBlank(), FileUtils2::validateWritableDirectory)::apply);
        this.directoryLabel = new Label(UiStrings.translate("savelocation.directory"));
        this.grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory
            .growingColumn(), new ColumnConstraints());
        this.saveDisabled = new SimpleBooleanProperty(false);
        this.browseVisible = new SimpleBooleanProperty(false);
        this.consolidate = new SimpleBooleanProperty(false);
        this.confirmed = false;
        this.result = null;
        this.targetType = new SimpleObjectProperty(builder.kind);
        this.fileName = builder.title;
        this.spreadsheetFormats = FXCollections.observableArrayList(builder.filters);
        this.format = new SimpleObjectProperty(builder.selectedFilter);
        this.exporter = builder.context;
        this.nameMapper = builder.nameMapper;
        this.extension = builder.prefix;
        DropDown<FileType> dropdownMenu = new DropDown<>(this.spreadsheetFormats, fileType ->
            fileType.getFilter().getDescription());
        // Dropdown picks go through setFormat rather than straight to the property, so the
        // dependent UI is refreshed as well.
        dropdownMenu.setOnAction((Consumer<FileType>)this::setFormat);
        dropdownMenu.setSelectedItem(this.format.get());
        dropdownMenu.setTooltip(UiStrings.translate("savelocation.type.tooltip"));
        dropdownMenu.setId("save_location_chooser_type");
        this.formatBox = dropdownMenu;
        String savePath = builder.initialName;
        // A null or blank start path skips the File, and the user home directory is used instead.
        File file = savePath != null && !savePath.isBlank() ? (new
            File(FileUtils2.fixUncPath(savePath))) : null;
        // fall back to the default directory when no usable start directory was given
        this.directoryField.setText(file != null && file.exists() && file.isDirectory() ? file
            .getAbsolutePath() : UserHomePath.userHome().toAbsolutePath().toString
            ());
        // Switching between file and folder re-derives the name's extension; the consolidate
        // checkbox triggers this switch.
        this.targetType.addListener((o, prev, next) -> this.updateFileName());
        this.updateFileName();
        this.updateNameFormatter();
        this.bindSaveDisabled();
    }

    /**
     * Returns a DialogBuilder holding the exporter, target type, name and formats; the chooser's
     * constructor reads its values from that builder.
     */
    public static DialogBuilder create(SaveTargets exporter,
                                       SaveLocationType type, String name,
                                       List<FileType> formats) {
        return new DialogBuilder(exporter, type, name, formats);
    }

    /**
     * True only after the dialog closed through Save-and-open; Save alone leaves it false.
     */
    public final boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * Blocks in showAndWait, so it must run on the FX thread. Each call adds the controls to the
     * same grid again. Returns empty when no location was produced.
     */
    public final Optional<SaveLocation> show(Window owner, boolean
            enableConsolidation) {
        String title = UiStrings.translate("savelocation.title");
        Label nameLabel = new Label(UiStrings.translate("savelocation.file_name"));
        // The label follows targetType and shows the file or folder wording.
        nameLabel.textProperty()
            .bind(Bindings.createStringBinding(this::getNameLabelText,
                                               this.targetType));
        this.grid.add(nameLabel, 0, 0);
        // Puts the builder's title in the field, then re-applies the extension for the current
        // format and type.
        this.nameField.setText(this.fileName);
        this.updateFileName();
        Tooltip nameTooltip = ControlFactory.tooltip(this.getTooltipText());
        nameTooltip.textProperty().bind(Bindings.createStringBinding
                                            (this::getTooltipText, this.targetType));
        this.nameField.setTooltip(nameTooltip);
        // on focus, select the name without its extension
        this.nameField.focusedProperty().addListener((ov, o, value) -> {
            if (Boolean.TRUE.equals(value)) {
                String text = this.nameField.getText();
                // Index of the last dot; for "report.xlsx" it is 6, so "report" gets selected.
                // runLater applies the selection after the current focus event has been processed.
                int index = text.lastIndexOf(46);
                Platform.runLater(() -> this.nameField.selectRange(0, index));
            }
        });
        this.grid.add(this.nameField.updateEnabled(), 1, 0);
        Label formatLabel = new Label(UiStrings.translate("savelocation.spreadsheet_format"));
        this.grid.add(formatLabel, 0, 1);
        this.grid.add(this.formatBox.getControl(), 1, 1);
        // Row 2 holds the drive account controls and the directory controls in the same cells;
        // updateVisibility shows only one pair, depending on the format.
        DriveSaveTarget driveTarget = this.exporter.getDriveTarget();
        this.grid.add(driveTarget.getAccountLabel(), 0, 2);
        this.grid.add(driveTarget.getRowBox(), 1, 2);
        this.grid.add(this.directoryLabel, 0, 2);
        this.grid.add(this.directoryField.updateEnabled(), 1, 2);
        this.updateVisibility();
        // Optional row 3: checking consolidate switches the target to a single FILE, and
        // unchecking switches it back to FOLDER.
        if (enableConsolidation) {
            Tooltip consolidateTooltip = ControlFactory.tooltip(UiStrings
                                                                    .translate("savelocation" +
                                                                                   ".consolidate_spreadsheets.tooltip"));
            Label consolidateLabel = new Label(UiStrings.translate("savelocation" +
                                                                       ".consolidate_spreadsheets"));
            consolidateLabel.setTooltip(consolidateTooltip);
            CheckBox consolidateBox = new CheckBox();
            consolidateBox.setId("save_location_chooser_consolidate");
            consolidateBox.setTooltip(consolidateTooltip);
            consolidateBox.setSelected(false);
            consolidateBox.selectedProperty().addListener((ov, o, value) -> {
                if (Boolean.TRUE.equals(value)) {
                    this.targetType.set(SaveLocationType.FILE);
                } else {
                    this.targetType.set(SaveLocationType.FOLDER);
                }

            });
            // Disabled for CSV. Switching the format to CSV also clears a checked box, which sets
            // the type back to FOLDER through the listener above.
            consolidateBox.disableProperty().bind(Bindings.createBooleanBinding(this::isCsv,this.format));
            this.consolidate.bind(consolidateBox.selectedProperty());
            this.format.addListener((ov, o, fileType) -> {
                if (isCsv()) {
                    consolidateBox.setSelected(false);
                }
            });
            this.grid.add(consolidateLabel, 0, 3);
            this.grid.add(consolidateBox, 1, 3);
        }
        VBox vbox = new VBox();
        ObservableList<Node> list = vbox.getChildren();
        Label infoLabel = new Label(this.getInfoText());
        // Follows targetType, like the name label.
        infoLabel.textProperty().bind(Bindings.createStringBinding(this::getInfoText, this.targetType));
        Insets padding = new Insets(10.0D, 0.0D, 20.0D, 0.0D);
        infoLabel.setPadding(padding);
        list.add(infoLabel);
        vbox.getChildren().add(this.grid);
        BorderPane container = new BorderPane(vbox);
        container.setPadding(new Insets(10.0D, 20.0D, 20.0D, 20.0D));
        container.setPrefWidth(550.0D);
        container.setPrefHeight(165.0D);
        // SAVE_OPTIONS provides the Save, Browse and Save-and-open buttons looked up below; the
        // casts assume the dialog is an Alert.
        DialogWrapper dialog = new ButtonDialog(owner, title, container).buttonSet
            (DialogButtons.SAVE_OPTIONS).build();
        DialogPane dialogPane = ((Alert)dialog.getDialog()).getDialogPane();
        Button saveButton = (Button)dialogPane.lookupButton(StandardButtons.SAVE);
        Button browseButton = (Button)dialogPane.lookupButton(StandardButtons.BROWSE);
        Button saveOpenButton = (Button)dialogPane.lookupButton(StandardButtons
                                                                    .SAVE_AND_OPEN);
        saveButton.setId("dialog_save");
        saveButton.disableProperty().bind(this.saveDisabled);
        // Event filters run before the dialog's own close handling, so onSave and onBrowse can
        // consume the action and keep the dialog open.
        saveButton.addEventFilter(ActionEvent.ACTION, this::onSave);
        browseButton.setId("save_location_chooser_browse");
        browseButton.setGraphic(IconFonts.iconOf(Icon.FOLDER_OPEN));
        browseButton.visibleProperty().bind(this.browseVisible);
        browseButton.addEventFilter(ActionEvent.ACTION, this::onBrowse);
        saveOpenButton.addEventFilter(ActionEvent.ACTION, this::onSave);
        saveOpenButton.disableProperty().bind(this.saveDisabled);
        Optional<ButtonType> clickedButton = dialog.showAndWait();
        // A button that onDialogButton does not rebuild for, such as Browse, still returns
        // whatever onBrowse stored.
        return clickedButton.flatMap(this::onDialogButton);
    }

    /**
     * True for Google Sheet formats and assumes format holds a value. Visibility, name validation
     * and the Save binding all branch on it.
     */
    private boolean usesQuotes() {
        return this.format.get().isGoogleSheet();
    }

    private boolean isCsv() {
        if (this.format.get() == FileType.CSV) return true;
        return false;
    }

    /**
     * Passed to checkExists as the overwrite callback. The wording follows the target type, and
     * the grid's window owns the alert.
     */
    private boolean confirmOverwrite() {
        Window stage = FxThreads.findOwnerWindow(this.grid);
        String titleKey = pickMessage("savelocation.overwrite_file.title",
                                        "savelocation.overwrite_folder.title");
        String messageKey = pickMessage("savelocation.overwrite_file.message",
                                          "savelocation.overwrite_folder.message");
        return showOverwriteDialog(stage, titleKey, messageKey);
    }

    /**
     * Static variant with the file wording, usable without a chooser instance.
     */
    public static boolean confirmOverwriteFile(Window owner) {
        String title = UiStrings.translate("savelocation.overwrite_file.title");
        String message = UiStrings.translate("savelocation.overwrite_file.message");
        return showOverwriteDialog(owner, title, message);
    }

    /**
     * Returns true only when OK is pressed; Cancel or closing the alert gives false. The ids make
     * both buttons findable by id.
     */
    private static boolean showOverwriteDialog(Window owner, String title, String message) {
        DialogWrapper alert = AlertDialogs2
            .builder(owner, title, message)
            .buttonTypes(ButtonType.CANCEL, ButtonType.OK).build();
        Button cancelButton = (Button)((Alert)alert.getDialog())
            .getDialogPane().lookupButton(ButtonType.CANCEL);
        cancelButton.setId("overwrite_file_dialog_cancel");
        Button okButton = (Button)((Alert)alert.getDialog())
            .getDialogPane().lookupButton(ButtonType.OK);
        okButton.setId("overwrite_file_dialog_ok");
        return (Boolean) alert.showAndWait()
            .map(option -> option == ButtonType.OK).orElse(false);
    }

    /**
     * Save-and-open and Save rebuild the result from the current fields. Any other button returns
     * the result onBrowse stored, which is null after a cancelled or invalid pick.
     */
    private Optional<SaveLocation> onDialogButton(ButtonType button) {
        if (button == StandardButtons.SAVE_AND_OPEN) {
            this.confirmed = true;
            this.result = this.buildResult();
        } else if (button == StandardButtons.SAVE) {
            this.result = this.buildResult();
        }
        return Optional.ofNullable(this.result);
    }

    // consuming the event keeps the dialog open
    private void onSave(ActionEvent event) {
        SaveLocation result = this.buildResult();
        SaveTarget target = result.getFormat().importWith(this.exporter);
        ValidationResult validation = target.validate(result);
        // connect runs only after validation passes; a failed validation or connection falls
        // through and keeps the dialog open.
        if (validation.isValid() && target.connect(result, FxThreads.findOwnerWindow(this.grid))) {
            // When checkExists returns true, the write is cancelled and the dialog stays open;
            // otherwise the event passes and the dialog closes.
            if (target.checkExists(result, this::confirmOverwrite)) {
                LOG.info("Cancelling writing of '{}'", result.getFile().getName());
                event.consume();
            }
            return;
        }
        LOG.info("Pre-export setup failed");
        event.consume();
    }

    private void onBrowse(ActionEvent event) {
        chooserName.track("Browse");
        Optional<File> file;
        // File targets use a file chooser with the selectable filters plus the current format's
        // filter; folder targets use the factory's directory dialog.
        if (this.targetType.get() == SaveLocationType.FILE) {
            FileChooserWrapper fc = new FileChooserDialog();
            fc.setInitialFileName(this.nameField.getText());
            fc.getExtensionFilters().clear();
            fc.getExtensionFilters().addAll(FXCollections.observableArrayList(FileType.getSelectableFilters()));
            fc.addExtensionFilter(this.format.get().getFilter());
            DirectoryPreferences.applyInitialDirectory(fc, this.directoryField.getText());
            file = fc.showOpenDialog(FxThreads.findOwnerWindow(this.grid));
            if (file.isPresent()) {
                // The chosen filter, if it maps to a FileType, becomes the new format.
                FileType.fromFilter(fc.getSelectedExtensionFilter()).ifPresent(this.format::set);
            } else {
                LOG.info("File chooser cancelled");
            }
        } else {
            FileDialog dc = FileDialogFactory.create();
            DirectoryPreferences.applyInitialDirectory(dc, this.directoryField.getText());
            file = dc.showSaveDialog(FxThreads.findOwnerWindow(this.grid));
        }
        // A picked path with no parent, such as a root, fills only the directory field; otherwise
        // its name and parent fill the two fields. The rebuilt location is kept only if its target
        // validates it.
        this.result = file.map(f -> {
            String parent = f.getParent();
            if (parent == null) {
                this.directoryField.setText(f.getAbsolutePath());
            } else {
                this.nameField.setText(f.getName());
                this.directoryField.setText(parent);
            }
            FileType type = this.format.get();
            SaveLocation location = this.buildResult();
            SaveTarget target = type.importWith(this.exporter);
            ValidationResult validation = target.validate(location);
            return validation.isValid() ? location : null;
        }).orElse(null);
        // A cancelled or invalid pick keeps the dialog open. A valid one lets Browse close it, and
        // onDialogButton returns this result.
        if (this.result == null) {
            event.consume();
        }
    }

    /**
     * Assembles a location from the current field values: the name goes through nameMapper, the
     * target comes from the format, and a checked consolidate option adds consolidation writers.
     */
    private SaveLocation buildResult() {
        String name = this.nameMapper.apply(this.nameField.getText());
        String directory = this.directoryField.getText();
        FileType format = this.format.get();
        SaveLocationType targetType = this.targetType.get();
        boolean consolidate = this.consolidate.get();
        SaveTarget target = format.importWith(this.exporter);
        SaveLocationBuilder builder = target.buildLocation(name, directory, targetType,
                                                           format);
        if (consolidate) {
            builder = builder.setWriters(new ConsolidationWriters());
        }
        return builder.build();
    }

    /**
     * The format is set first so that each following update reads the new value.
     */
    private void setFormat(FileType fileType) {
        this.format.set(fileType);
        this.updateVisibility();
        this.updateFileName();
        this.updateNameFormatter();
        this.bindSaveDisabled();
    }

    /**
     * Clears earlier filters, then replaces the name's validation with a non-blank check combined
     * with a character exclusion chosen by format.
     */
    private void updateNameFormatter() {
        Function<String, uk.co.mivotor.utils.utils.ValidationResult> required = Validators.notBlank();
        // Google Sheet names may not hold '"'; all other names may not hold ':'.
        Function<String, uk.co.mivotor.utils.utils.ValidationResult> allowedChars = this.usesQuotes()
            ? Validators.excludingChars(List.of('"'))
            : Validators.excludingChars(List.of(':'));
        this.nameField.clearFilters();
        this.nameField.setLabelFunction(Validators.andThen(required, allowedChars)::apply);
    }

    /**
     * Binding again replaces the previous binding, so calling this after each format change is
     * enough. Google Sheets need a valid drive account and name; other formats need a valid
     * directory and name.
     */
    private void bindSaveDisabled() {
        BooleanBinding driveValid;
        if (this.usesQuotes()) {
            driveValid = this.exporter.getDriveTarget().accountValidProperty()
                .and(this.nameField.validProperty());
            this.saveDisabled.bind(driveValid.not());
        } else {
            driveValid = this.directoryField.validProperty().and(this.nameField
                                                                     .validProperty());
            this.saveDisabled.bind(driveValid.not());
        }
    }

    /**
     * Google Sheet formats show the drive account row and hide Browse and the directory; other
     * formats do the reverse.
     */
    private void updateVisibility() {
        boolean isSpreadsheet = this.usesQuotes();
        DriveSaveTarget driveTarget = this.exporter.getDriveTarget();
        this.browseVisible.set(!isSpreadsheet);
        driveTarget.getAccountLabel().setVisible(isSpreadsheet);
        driveTarget.getRowBox().setVisible(isSpreadsheet);
        this.directoryLabel.setVisible(!isSpreadsheet);
        this.directoryField.updateEnabled().setVisible(!isSpreadsheet);
    }

    /**
     * Strips a known extension, then for FILE targets appends the format's extension: "report"
     * with extension "xlsx" gives "report.xlsx". FOLDER targets keep "report".
     */
    private void updateFileName() {
        String text = stripExtension(this.nameField.getText());
        if (this.targetType.get() == SaveLocationType.FILE) {
            String ext = this.format.get().getExtension();
            this.nameField.setText(String.join(".", text, ext));
        } else {
            this.nameField.setText(text);
        }
    }

    // only removes the extension when it belongs to a known file type
    private static String stripExtension(String fileName) {
        // With no dot the name comes back unchanged. "data.v2" also stays as it is unless "v2" is
        // a known extension, in which case it becomes "data".
        int index = fileName.lastIndexOf(46);
        if (index < 0) return fileName;
        String ext = fileName.substring(index + 1);
        return FileType.fromExtension(ext).isPresent() ? fileName.substring(0, index) :
                   fileName;
    }

    private String getNameLabelText() {
        return pickMessage("savelocation.file_name", "savelocation.folder_name");
    }

    private String getTooltipText() {
        String key = pickMessage("savelocation.name.file_tooltip", "savelocation" +
                                                                        ".name.folder_tooltip");
        // Appends the extension field after a space when it is not empty.
        return this.extension.isEmpty() ? key : key + " " + this.extension;
    }

    private String getInfoText() {
        return pickMessage("savelocation.info_file", "savelocation.info_folder");
    }

    /**
     * Picks the file or folder key by the current target type and translates it, for the
     * type-dependent labels, tooltips and overwrite texts.
     */
    private String pickMessage(String fileKey, String folderKey) {
        return this.targetType.get() == SaveLocationType.FILE ? UiStrings.translate(fileKey) :
                   UiStrings.translate(folderKey);
    }
}
