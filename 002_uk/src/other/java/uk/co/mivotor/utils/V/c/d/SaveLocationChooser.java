/*
 * Shows a save dialog where the user names an export, picks a spreadsheet format, and chooses a
 * local directory or, for the Google Sheets format, a Google account, then returns the target as
 * an optional SaveLocation. The constructor prepares the controls and loads the accounts, and
 * show() lays out the grid, wires the dialog buttons and waits for a button. onSave runs as an
 * event filter before the dialog closes: it authorizes Drive, builds the target file, asks about
 * overwriting, and consumes the event to keep the dialog open. selectedFilter and locationType
 * drive the visible rows, labels and file name, while selectedFile and driveService are written by
 * onSave and read when the result is built.
 */
package uk.co.mivotor.utils.V.c.d;

import uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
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
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import javax.annotation.Nullable;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ItemPicker;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.fx.LabelFunction;
import uk.co.mivotor.utils.googledrive.TokenScopes;
import uk.co.mivotor.utils.drive.account.DriveCredential;
import uk.co.mivotor.utils.r.a.id945878610;

/**
 * A dialog that allows the user to select a file or folder to save to.
 */
public class SaveLocationChooser {
    private static final Logger LOG = LogManager.getLogger(SaveLocationChooser.class);

    private final ClearableTextInput fileNameField = new ClearableTextInput();
    {
        // Instance initializers run in declaration order before the constructor body, so both text
        // inputs already have their ids and the directory validator when the constructor starts.
        fileNameField.id185793919("save_location_chooser_name");
    }
    private final ClearableTextInput directoryField = new ClearableTextInput();
    {
        directoryField.id185793919("save_location_chooser_directory");
        // The directory validator is installed once here; setFilter only ever replaces the file
        // name validator.
        directoryField.id1986286646(uk.co.mivotor.utils.validation.Validators.id185793919());
    }
    private final String defaultFileName;
    private final Label directoryLabel = new Label(uk.co.mivotor.utils.messages.UiStrings
            .translate("savelocation.directory"));
    /**
     * Three columns: left-aligned labels, a growing column for the inputs, and an unconstrained
     * third column.
     */
    private final GridPane grid = ControlFactory.id1986286646(
            ControlFactory.leftAlignedColumn(),
            ControlFactory.growingColumn(),
            new ColumnConstraints());
    /**
     * Bound, not set, by setFilter; drives the disabled state of the save button once show() has
     * wired it.
     */
    private final BooleanProperty saveDisabled = new SimpleBooleanProperty(false);
    /**
     * Set only by updateVisibility and bound to the browse button's visibility in show().
     */
    private final BooleanProperty browseVisible = new SimpleBooleanProperty(false);
    private final ObservableList<FileChooser.ExtensionFilter> extensionFilters;
    private final DropDown<FileChooser.ExtensionFilter> formatChooser;
    /**
     * FILE or FOLDER; labels, tooltips and the file name react to it through bindings and
     * onLocationTypeChanged.
     */
    private final ObjectProperty<uk.co.mivotor.utils.M.id185793919> locationType;
    /**
     * The current format; isGoogleSheets, isCsv and extension all dereference it, so it must hold
     * a non-null filter.
     */
    private final ObjectProperty<FileChooser.ExtensionFilter> selectedFilter;
    private final Label accountLabel = new Label(uk.co.mivotor.utils.messages.UiStrings
            .translate("savelocation.googleaccount"));
    /**
     * An HBox holding the account picker and the manage button; it shares grid row 2 with the
     * directory input, and only one of the two is visible.
     */
    private final Node accountRow;
    private final ItemPicker<String> accountSelector;
    private final uk.co.mivotor.utils.V.c.f.id406866189 accountModel;
    private final Path basePath;
    /**
     * Bound to the consolidate checkbox in show(); it stays false when consolidation is not
     * offered.
     */
    private final BooleanProperty consolidate = new SimpleBooleanProperty(false);
    /**
     * Set by onDriveReady after a successful authorization in onSave, then passed to the
     * id945878610 checks when testing the Drive target.
     */
    private Drive driveService;
    /**
     * Set by handleDialogButton when the pressed button is StandardButtons.id; read through
     * isCancelled.
     */
    private boolean cancelled = false;
    /** {@code null} if the user has not selected a file */
    private File selectedFile = null;

    /**
     * Matches on the translated description text rather than on the extension, so the check
     * follows the UI language of the filter descriptions.
     */
    private boolean isGoogleSheets() {
        return selectedFilter.get().getDescription().contains(uk.co.mivotor.utils.messages.UiStrings
                .translate("file.extension.googlesheets"));
    }


    /**
     * Same description-substring test as isGoogleSheets, using the CSV label; show() uses it to
     * disable and clear the consolidate checkbox.
     */
    private boolean isCsv() {
        return selectedFilter.get().getDescription().contains(uk.co.mivotor.utils.messages.UiStrings
                .translate("file.extension.csv"));
    }

    /**
     * Takes the first pattern of the selected filter and keeps what follows its last dot, e.g. a
     * filter whose first pattern is "*.xlsx" yields "xlsx".
     */
    private String extension() {
        return FilenameUtils.getExtension(selectedFilter.get().getExtensions().getFirst());
    }

    /** @param type initial location type (file or folder) */
    public SaveLocationChooser(uk.co.mivotor.utils.M.id185793919 type, String defaultFileName,
                               ObservableList<FileChooser.ExtensionFilter> extensionFilters,
                               String defaultFilterKey, String initialDirectory, Path basePath) {
        locationType = new SimpleObjectProperty(type);
        this.defaultFileName = defaultFileName;
        this.extensionFilters = extensionFilters;
        // The initial format is the first filter whose description contains defaultFilterKey, or
        // the first filter when none matches.
        selectedFilter = new SimpleObjectProperty(pickByType(this.extensionFilters, defaultFilterKey));
        // The account model is built from basePath and is the source of account names, the
        // remembered account and the manage action.
        accountModel = new uk.co.mivotor.utils.V.c.f.id406866189(basePath);
        this.basePath = basePath;
        ItemPicker selector = new ItemPicker<>(List.of());
        selector.id1986286646(uk.co.mivotor.utils.messages.UiStrings
                .translate("savelocation.googleaccount.tooltip"));
        // The account picker shows each account through the model's label function instead of the
        // raw name.
        selector.id1986286646((LabelFunction<String>) accountModel::id185793919);
        accountSelector = selector;
        Button manageButton = new uk.co.mivotor.utils.ui.components.ButtonBuilder()
                .id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("button.manage"))
                .id1986286646(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
                        uk.co.mivotor.utils.icons.Icon.GOOGLE_DRIVE,
                        uk.co.mivotor.utils.V.e.id406866189.BRANDS))
                .id();
        // Manage opens the account model's management flow and then reloads the picker while
        // keeping its selection.
        manageButton.setOnAction(this::onManageAccount);
        accountRow = new HBox(10, accountSelector.id185793919(), manageButton);
        formatChooser = new DropDown<>(this.extensionFilters, FileChooser.ExtensionFilter::getDescription);
        // Each format change goes through setFilter, which refreshes visibility, the file name,
        // the name validator and the save-button binding.
        formatChooser.id1986286646((Consumer<FileChooser.ExtensionFilter>) this::setFilter);
        formatChooser.id1986286646(selectedFilter.get());
        formatChooser.id142006137(uk.co.mivotor.utils.messages.UiStrings
                .translate("savelocation.type.tooltip"));
        formatChooser.id1986286646("save_location_chooser_type");
        // Accounts are loaded up front, so the picker already has a selection when the user
        // switches to the Google Sheets format.
        loadAccounts();
        try {
            // The initial directory is resolved asynchronously or immediately through the
            // callback; any exception falls back to the path from id234677204 so the directory
            // field is never left unset by a failure here.
            uk.co.mivotor.utils.V.id406866189.id1986286646(initialDirectory, this::onDirectoryChosen);
        } catch (Exception e) {
            File drivesymlink = uk.co.mivotor.utils.y.id234677204.id1986286646().toFile();
            directoryField.setText(drivesymlink.getAbsolutePath());
        }
        // Registered after setup so that the later type changes, such as those from the
        // consolidate checkbox, rewrite the file name.
        locationType.addListener(this::onLocationTypeChanged);
        // At this point the name field may still be empty; show() sets defaultFileName and calls
        // updateFileName again.
        updateFileName();
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Must be called after construction; each call adds controls to the same grid, so the instance
     * is meant for one showing. The result is empty when the dialog yields no button, when a
     * browse chooser is cancelled, or when the button matches none of the three handled buttons.
     */
    public final Optional<uk.co.mivotor.utils.savelocation.SaveLocation> show(
            Window owner,
            boolean supportsConsolidation) {
        String title = uk.co.mivotor.utils.messages.UiStrings
                .translate("savelocation.title");

        final var self = this;
        {
            Label fileLabel = new Label(uk.co.mivotor.utils.messages.UiStrings
                    .translate("savelocation.file_name"));
            // The label text is recomputed from fileLabelText whenever locationType changes, e.g.
            // switching to FOLDER swaps in the folder-name key.
            fileLabel.textProperty()
                    .bind(Bindings.createStringBinding(self::fileLabelText, locationType));
            self.grid.add(fileLabel, 0, 0);

            // Setting the default name and then calling updateFileName gives it the current
            // extension, e.g. "crawl" with an xlsx filter becomes "crawl.xlsx".
            self.fileNameField.setText(defaultFileName);
            self.updateFileName();
            String fileTooltipText = self.fileTooltipText();
            Tooltip tooltip = ControlFactory.tooltip(fileTooltipText, 400.0);
            tooltip.textProperty()
                    .bind(Bindings.createStringBinding(self::fileTooltipText, locationType));
            self.fileNameField.id1986286646(tooltip);
            // Gaining focus selects only the part of the name before the extension, via
            // onNameFocusChanged.
            self.fileNameField.id499292051().addListener(self::onNameFocusChanged);
            self.grid.add(self.fileNameField.getNode(), 1, 0);

            {
                Label spreadsheetFormatLabel = new Label(uk.co.mivotor.utils.messages.UiStrings
                        .translate("savelocation.spreadsheet_format"));
                self.grid.add(spreadsheetFormatLabel, 0, 1);
                self.grid.add(self.formatChooser.id1986286646(), 1, 1);
            }

            // Account and directory rows deliberately occupy the same cell; updateVisibility,
            // called just below, hides one of them.
            self.grid.add(self.accountLabel, 0, 2);
            self.grid.add(self.accountRow, 1, 2);
            self.grid.add(self.directoryLabel, 0, 2);
            self.grid.add(self.directoryField.getNode(), 1, 2);
        }

        self.updateVisibility();

        // If checked, the location type is forced to FILE, otherwise to FOLDER
        if (supportsConsolidation) {
            String consolidateTooltipText = uk.co.mivotor.utils.messages.UiStrings
                    .translate("savelocation.consolidate_spreadsheets.tooltip");
            Tooltip consolidateTooltip = ControlFactory.tooltip(consolidateTooltipText, 400.0);

            Label consolidateLabel = new Label(uk.co.mivotor.utils.messages.UiStrings
                    .translate("savelocation.consolidate_spreadsheets"));
            consolidateLabel.setTooltip(consolidateTooltip);

            CheckBox checkBox = new CheckBox();
            checkBox.setTooltip(consolidateTooltip);
            checkBox.setSelected(false);
            // Toggling the checkbox switches locationType between FILE and FOLDER, which in turn
            // rewrites the file name and the bound labels.
            checkBox.selectedProperty().addListener(self::onConsolidateChanged);
            // While the CSV format is selected the checkbox cannot be changed, and the listener
            // below clears it when CSV is chosen.
            checkBox.disableProperty()
                    .bind(Bindings.createBooleanBinding(self::isCsv, selectedFilter));
            consolidate.bind(checkBox.selectedProperty());
            selectedFilter.addListener((obs, oldFilter, newFilter) ->
                    onFilterChangedForConsolidate(checkBox, obs, oldFilter, newFilter));

            self.grid.add(consolidateLabel, 0, 3);
            self.grid.add(checkBox, 1, 3);
        }

        VBox content = new VBox();
        {
            Label infoLabel = new Label(self.infoText());
            infoLabel.textProperty().bind(
                    Bindings.createStringBinding(self::infoText, locationType));
            infoLabel.setPadding(new Insets(10, 0, 20, 0));
            content.getChildren().add(infoLabel);
        }
        content.getChildren().add(self.grid);

        BorderPane pane = new BorderPane(content);
        pane.setPadding(new Insets(10, 20, 20, 20));
        pane.setPrefWidth(550.0);
        pane.setPrefHeight(165.0);

        // The dialog wraps the pane with the DialogButtons.id185793919 button set; the three
        // buttons are looked up from its pane below.
        uk.co.mivotor.utils.V.c.id185793919 dialog = new uk.co.mivotor.seospider.ui.tablecolumn.bulk.ListTableView(
                owner,
                title,
                pane)
                .id1986286646(uk.co.mivotor.utils.bg.buttons.DialogButtons.id185793919)
                .id1986286646();

        DialogPane dlgpane = ((Alert)dialog.id406866189()).getDialogPane();

        Button saveBtn = (Button)dlgpane.lookupButton(uk.co.mivotor.utils.bg.buttons.StandardButtons.id406866189);
        Button browseBtn = (Button)dlgpane.lookupButton(uk.co.mivotor.utils.bg.buttons.StandardButtons.id185793919);
        Button cancelBtn = (Button)dlgpane.lookupButton(uk.co.mivotor.utils.bg.buttons.StandardButtons.id);
        saveBtn.setId("dialog_save");
        saveBtn.disableProperty().bind(self.saveDisabled);
        // An event filter runs before the dialog closes on this button, so onSave can consume the
        // action and keep the dialog open for corrections.
        saveBtn.addEventFilter(ActionEvent.ACTION, self::onSave);
        browseBtn.setGraphic(uk.co.mivotor.utils.V.e.id1986286646.id1986286646(
                uk.co.mivotor.utils.icons.Icon.FOLDER_OPEN));
        // The browse button is hidden for Google Sheets, where there is no local location to
        // browse.
        browseBtn.visibleProperty().bind(self.browseVisible);
        cancelBtn.addEventFilter(ActionEvent.ACTION, self::onSave);
        cancelBtn.disableProperty().bind(self.saveDisabled);

        // The dialog yields the pressed button, which handleDialogButton maps to a SaveLocation;
        // an empty mapping becomes an empty Optional.
        return dialog.id1986286646()
                .flatMap(self::handleDialogButton);
    }

    /**
     * Runs after the dialog has closed. The browse branch opens a native chooser and builds the
     * result from its pick; the other two handled buttons build the result from the state that
     * onSave left.
     */
    private Optional<uk.co.mivotor.utils.savelocation.SaveLocation> handleDialogButton(ButtonType button) {
        uk.co.mivotor.utils.savelocation.SaveLocation result = null;
        if (button == uk.co.mivotor.utils.bg.buttons.StandardButtons.id185793919) {
            var self = this;

            uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Browse button");
            Optional<File> selectedFile;
            // For FILE the chooser starts from the typed name and directory and offers every
            // format except Google Sheets.
            if (self.locationType.get() == uk.co.mivotor.utils.M.id185793919.FILE) {
                FileChooserWrapper dlg = new id234677204();
                dlg.id1986286646(self.fileNameField.getText());
                // The chooser's own filters are cleared first so only this dialog's filters, minus
                // the Sheets entry, are offered.
                dlg.getExtensionFilters().clear();
                dlg.getExtensionFilters().addAll(self.extensionFilters
                        .stream()
                        .filter(extensionFilter -> !extensionFilter.getDescription()
                                .contains(uk.co.mivotor.utils.messages.UiStrings
                                        .translate("file.extension.googlesheets")))
                        .collect(Collectors.toCollection(FXCollections::observableArrayList)));
                dlg.id1986286646(self.selectedFilter.get());
                uk.co.mivotor.utils.V.id406866189.id142006137(dlg, self.directoryField.getText());
                selectedFile = dlg.id1986286646(
                        uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(self.grid));
                // Adopting the chooser's filter makes extension() in onFileSelected report the
                // format picked there; setFilter is not run, so visibility and validators are not
                // refreshed.
                if (selectedFile.isPresent()) {
                    self.selectedFilter.set(dlg.id142006137());
                } else {
                    LOG.info("File chooser cancelled");
                }
            } else {
                // For FOLDER a directory-style chooser from id142006137 starts at the typed name
                // as a File.
                var dlg = id142006137
                        .id1986286646();
                dlg.id1986286646(new File(self.fileNameField.getText()));
                selectedFile = dlg.id1986286646(
                        uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(self.grid));
            }

            // A cancelled chooser maps to null, so the whole dialog returns an empty Optional.
            result = selectedFile
                    .map(self::onFileSelected)
                    .orElse(null);
        } else if (button == uk.co.mivotor.utils.bg.buttons.StandardButtons.id) {
            // Marks the result as cancelled but still builds one from the current selections, so
            // callers should check isCancelled.
            this.cancelled = true;
            result = buildResult();
        } else if (button == uk.co.mivotor.utils.bg.buttons.StandardButtons.id406866189) {
            result = buildResult();
        }
        return Optional.ofNullable(result);
    }

    /**
     * Runs as an event filter on the dialog button before it closes. Consuming the event keeps the
     * dialog open, which happens when Drive authorization fails or when the target exists and is
     * not to be replaced.
     */
    private void onSave(ActionEvent event) {
        File tmpSelectedFile;

        var self = this;

        // Authorization for the selected account runs first; on success onDriveReady stores the
        // Drive service for the existence checks below.
        if (self.isGoogleSheets()) {
            String accountName = self.selectedAccount();
            Optional<Drive> driveService = uk.co.mivotor.utils.drive.account.DriveAccountAuthorizer.id1986286646(
                    self.basePath).id1986286646(accountName)
                    .id1986286646(uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(self.grid))
                    .id1986286646(TokenScopes.id1986286646)
                    .map(self::onDriveReady);
            // A failed authorization reloads the account list, since it may have changed, and
            // keeps the dialog open.
            if (driveService.isEmpty()) {
                refreshAccounts();
                event.consume();
                return;
            }
        }

        // FILE targets get the current extension re-applied, e.g. base "report" with xlsx becomes
        // "report.xlsx"; FOLDER targets use the typed name as is.
        if (self.locationType.get() == uk.co.mivotor.utils.M.id185793919.FILE) {
            LOG.info("Creating file for {}", self.fileNameField.getText());
            String fileNameBase = uk.co.mivotor.utils.urls.UrlUtils.id1986286646(self.fileNameField.getText());
            String fileExtension = self.extension();
            String fileName = String.join(".", fileNameBase, fileExtension);
            // For Google Sheets the parent comes from id945878610 rather than from the hidden
            // directory field.
            String accountName = self.isGoogleSheets()
                    ? id945878610.id1986286646()
                    : self.directoryField.getText();
            tmpSelectedFile = new File(accountName, fileName);
        } else {
            String fileName = self.fileNameField.getText();
            String accountName = self.isGoogleSheets()
                    ? id945878610.id1986286646()
                    : self.directoryField.getText();
            tmpSelectedFile = new File(accountName, fileName);
        }
        // Stored before the overwrite check so buildResult and the log line below see the same
        // target.
        self.selectedFile = tmpSelectedFile;

        boolean overwriteConfirmed;
        File fileToOverwrite = tmpSelectedFile;

        if (self.locationType.get() == uk.co.mivotor.utils.M.id185793919.FILE) {
            // For local files the confirmation dialog is only shown when the FileUtils2 check is
            // true, because && short-circuits; the flag is true when the save must be stopped.
            overwriteConfirmed = self.isGoogleSheets()
                    ? self.canWriteToDrive(fileToOverwrite)
                    : uk.co.mivotor.utils.files.FileUtils2.id406866189(fileToOverwrite.getAbsolutePath())
                    && !self.confirmOverwrite();
        } else {
            // Folder targets repeat the same pattern, using canWriteLocal for Sheets and a
            // FileUtils2 folder check otherwise.
            overwriteConfirmed = self.isGoogleSheets()
                    ? self.canWriteLocal(fileToOverwrite)
                    : uk.co.mivotor.utils.files.FileUtils2.id(fileToOverwrite.getAbsolutePath()) // Folder
                    .id185793919()
                    && !self.confirmOverwrite();
        }

        if (overwriteConfirmed) { // target exists and overwrite was declined, or Drive access failed
            LOG.info("Cancelling writing of '{}'", selectedFile.getName());
            event.consume(); // and keep dialog open
        }
    }

    /**
     * Reads selectedFile, so it relies on onSave having run; consolidation options are null unless
     * the checkbox is ticked.
     */
    private uk.co.mivotor.utils.savelocation.SaveLocation buildResult() {
        var builder = uk.co.mivotor.utils.savelocation.SaveLocation
                .id1986286646(selectedFile, locationType.get())
                .id1986286646(buildConsolidateOptions())
                .id1986286646(extension());
        // Only Sheets results carry an account, and resolving it also hands the choice to the
        // account model.
        if (isGoogleSheets()) {
            builder.id142006137(resolveAccount());
        }
        return builder
                .id1986286646();
    }

    /**
     * Passes the chosen name to accountModel, the same call loadAccounts makes when it falls back
     * to the first account. It throws AssertionError when no account is selected.
     */
    private String resolveAccount() {
        String selectedAccount = selectedAccount();
        accountModel.id1986286646(selectedAccount);
        return selectedAccount;
    }

    /**
     * Order matters: the filter is stored first because updateVisibility, updateFileName and the
     * checks below all read it.
     */
    private void setFilter(FileChooser.ExtensionFilter filter) {
        selectedFilter.set(filter);
        updateVisibility();
        updateFileName();

        var self = this;

        // The name validator is built from a single character: a double quote for Sheets and a
        // colon for other formats.
        if (isGoogleSheets()) {
            fileNameField.id1986286646(
                    uk.co.mivotor.utils.validation.Validators.id1986286646(List.of('"')));
        } else {
            fileNameField.id1986286646(
                    uk.co.mivotor.utils.validation.Validators.id1986286646(List.of(':')));
        }

        // bind replaces any earlier binding, so save is disabled unless an account condition
        // (Sheets) or a valid directory (other formats) holds together with a valid name.
        if (isGoogleSheets()) {
            self.saveDisabled.bind(self.accountSelector.id142006137()
                    .and(self.fileNameField.validProperty()).not());
        } else {
            self.saveDisabled.bind(self.directoryField.validProperty()
                    .and(self.fileNameField.validProperty()).not());
        }
    }

    /** controls visibility of the browse button, plus account and directory row*/
    private void updateVisibility() {
        // Sheets shows the account row and hides browse and the directory; every other format does
        // the reverse.
        if (isGoogleSheets()) {
            browseVisible.set(false);
            setAccountVisible(true);
            setDirectoryVisible(false);
        } else {
            browseVisible.set(true);
            setAccountVisible(false);
            setDirectoryVisible(true);
        }
    }

    private void setAccountVisible(boolean visible) {
        accountLabel.setVisible(visible);
        accountRow.setVisible(visible);
    }

    private void setDirectoryVisible(boolean visible) {
        directoryLabel.setVisible(visible);
        directoryField.getNode()
                .setVisible(visible);
    }

    /**
     * Returns the first filter whose description contains typeTag, else the first filter; an empty
     * list makes getFirst throw NoSuchElementException.
     */
    private static FileChooser.ExtensionFilter pickByType(
            ObservableList<FileChooser.ExtensionFilter> extensionFilters,
            String typeTag) {
        FileChooser.ExtensionFilter selectedFilter = extensionFilters.getFirst();
        for (FileChooser.ExtensionFilter filter : extensionFilters) {
            if (filter.getDescription().contains(typeTag)) {
                selectedFilter = filter;
                break;
            }
        }
        return selectedFilter;
    }

    /**
     * Keeps the user's current pick across a reload, reselecting it after loadAccounts may have
     * changed the selection.
     */
    private void refreshAccounts() {
        Optional<String> maybeAccountName = accountSelector.getSelected();
        loadAccounts();
        maybeAccountName.ifPresent(name -> ((ItemPicker) accountSelector).id1986286646((Object) name));
    }

    /**
     * Preselects the model's remembered account when it is non-empty and still listed; otherwise
     * the first account is selected and handed to the model. With no accounts nothing is selected.
     */
    private void loadAccounts() {
        List<String> accountNames = accountModel.id1986286646();
        accountSelector.id1986286646(accountNames);

        String savedAccountName = accountModel.id142006137();
        if (!savedAccountName.isEmpty()
                && accountNames.contains(savedAccountName)) {
            ((ItemPicker) accountSelector).id1986286646((Object) savedAccountName);
        } else if (!accountNames.isEmpty()) {
            String firstAccountName = accountNames.getFirst();
            accountModel.id1986286646(firstAccountName);
            ((ItemPicker) accountSelector).id1986286646((Object) firstAccountName);
        }
    }

    @Nullable
    private uk.co.mivotor.utils.t.id1491090013 buildConsolidateOptions() {
        // A fresh options object only when consolidation is on; null tells SaveLocation there is
        // none.
        if (consolidate.get()) {
            return new uk.co.mivotor.utils.t.id1491090013();
        }
        return null;
    }

    /** Strips the extension from the name and, for files, appends the current one */
    private void updateFileName() {
        // The base comes from UrlUtils on the current text, so repeated calls do not pile up
        // extensions; e.g. "crawl.csv" with an xlsx filter in FILE mode yields "crawl.xlsx".
        String fileWithoutExtension = uk.co.mivotor.utils.urls.UrlUtils.id1986286646(fileNameField.getText());
        // Any type other than FILE, including FOLDER, leaves the name without an extension.
        if (locationType.get() == uk.co.mivotor.utils.M.id185793919.FILE) {
            String extension = extension();
            String fileName = String.join(".", fileWithoutExtension, extension);
            fileNameField.setText(fileName);
        } else {
            fileNameField.setText(fileWithoutExtension);
        }
    }

    /**
     * Returns true when saving must stop; the id945878610 check may call confirmOverwrite. An
     * id1491090013 failure also returns true, keeping the dialog open.
     */
    private boolean canWriteToDrive(File file) {
        boolean overwriteConfirmed;
        try {
            overwriteConfirmed = id945878610
                    .id1986286646(file, driveService, this::confirmOverwrite);
        } catch (uk.co.mivotor.utils.r.a.id1491090013 e) {
            LOG.warn("Failed to access Google account");
            // Treating a Drive access failure like a declined overwrite keeps the dialog open
            // instead of closing with an unreachable target.
            overwriteConfirmed = true;
        }
        return overwriteConfirmed;
    }

    /**
     * Same contract as canWriteToDrive but calls id945878610.id142006137; onSave uses it for
     * Sheets folder targets.
     */
    private boolean canWriteLocal(File file) {
        boolean overwriteConfirmed;
        try {
            overwriteConfirmed = id945878610
                    .id142006137(file, driveService, this::confirmOverwrite);
        } catch (uk.co.mivotor.utils.r.a.id1491090013 e) {
            LOG.warn("Failed to access Google account");
            overwriteConfirmed = true;
        }
        return overwriteConfirmed;
    }

    /**
     * Returns true only when the user presses OK; closing the alert without a button yields false.
     * Title and message keys follow the current location type.
     */
    private boolean confirmOverwrite() {
        Window owner = uk.co.mivotor.utils.bg.fx.FxThreads.findOwnerWindow(grid);
        String titleKey = pickByType("savelocation.overwrite_file.title",
                "savelocation.overwrite_folder.title");
        String contentKey = pickByType("savelocation.overwrite_file.message",
                "savelocation.overwrite_folder.message");
        uk.co.mivotor.utils.V.c.id185793919 dlg = uk.co.mivotor.utils.fx.dialog.alerts.AlertDialogs2.id1986286646(
                owner,
                titleKey,
                contentKey)
                .id1986286646(new ButtonType[]{ButtonType.CANCEL, ButtonType.OK})
                .id1986286646();

        // The cancel button of the alert gets a fixed id so it can be looked up by that id.
        Button cancelButton = (Button)((Alert)dlg.id406866189())
                .getDialogPane().lookupButton(ButtonType.CANCEL);
        cancelButton.setId("overwrite_file_dialog_cancel");

        return dlg.id1986286646().map(btn -> btn == ButtonType.OK)
                .orElse(false);
    }

    /**
     * Used as the binding source for the name label, so it is re-evaluated on each locationType
     * change.
     */
    private String fileLabelText() {
        return pickByType("savelocation.file_name",
                "savelocation.folder_name");
    }

    private String fileTooltipText() {
        return pickByType("savelocation.name.file_tooltip",
                "savelocation.name.folder_tooltip");
    }

    private String infoText() {
        return pickByType(
                "savelocation.info_file",
                "savelocation.info_folder");
    }

    /**
     * FILE selects fileKey; any other value, including null, selects folderKey, and the chosen key
     * is translated.
     */
    private String pickByType(String fileKey, String folderKey) {
        String key = fileKey;
        if (locationType.get() != uk.co.mivotor.utils.M.id185793919.FILE) {
            key = folderKey;
        }
        return uk.co.mivotor.utils.messages.UiStrings.translate(key);
    }

    /**
     * Listens to selectedFilter; old and new values are ignored because isCsv reads the property
     * directly.
     */
    private void onFilterChangedForConsolidate(CheckBox checkBox, ObservableValue<? extends FileChooser.ExtensionFilter> obs,
                                              FileChooser.ExtensionFilter old,
                                              FileChooser.ExtensionFilter newVal) {
        if (isCsv()) { // can't consolidate CSVs
            checkBox.setSelected(false);
        }
    }

    /**
     * Ticking forces FILE, unticking forces FOLDER; the locationType listener then rewrites the
     * file name.
     */
    private void onConsolidateChanged(ObservableValue<? extends Boolean> observableValue,
                                      Boolean oldConsolidate, Boolean newConsolidate) {
        if (Boolean.TRUE.equals(newConsolidate)) {
            locationType.set(uk.co.mivotor.utils.M.id185793919.FILE);
        } else {
            locationType.set(uk.co.mivotor.utils.M.id185793919.FOLDER);
        }
    }

    /**
     * Reaching here without a selection means the save button binding or authorization was
     * bypassed, hence the AssertionError.
     */
    private String selectedAccount() {
        return accountSelector.getSelected()
                .orElseThrow(() -> new AssertionError("No account selected"));
    }

    /**
     * After the manage flow, the accounts are reloaded while keeping the current choice, so added
     * or removed accounts show up at once.
     */
    private void onManageAccount(ActionEvent event) {
        accountModel.id1986286646(uk.co.mivotor.utils.bg.fx.FxThreads
                .findOwnerWindow(grid));
        refreshAccounts();
    }

    /**
     * The dot position is taken when focus arrives, e.g. "report.xlsx" gives 6 so "report" is
     * selected; with no dot it is -1.
     */
    private void onNameFocusChanged(ObservableValue<? extends Boolean> observable, Boolean oldVal, Boolean hasFocus) {
        if (Boolean.TRUE.equals(hasFocus)) {
            int lastIndexOfDot = fileNameField.getText().lastIndexOf('.');
            var self = this;
            // runLater defers the selection until the current focus event has been handled.
            Platform.runLater(() -> self.selectNameBase(lastIndexOfDot));
        }
    }

    /**
     * Passes the range 0 to end to the name input.
     */
    private void selectNameBase(int end) {
        fileNameField.id1986286646(0, end);
    }

    /**
     * Old and new values are not needed; updateFileName reads locationType itself.
     */
    private void onLocationTypeChanged(ObservableValue<? extends uk.co.mivotor.utils.M.id185793919> observableValue,
                                       uk.co.mivotor.utils.M.id185793919 oldVal,
                                       uk.co.mivotor.utils.M.id185793919 newVal) {
        updateFileName();
    }

    /**
     * Callback for the initial directory lookup in the constructor.
     */
    private void onDirectoryChosen(File directory) {
        directoryField.setText(directory.getAbsolutePath());
    }

    /**
     * Stores the Drive service for the later overwrite checks and returns it, so a non-empty
     * Optional in onSave means authorization succeeded.
     */
    private Drive onDriveReady(DriveCredential credentialReader) {
        driveService = credentialReader.id1986286646();
        return driveService;
    }

    /**
     * Used for browse results: stores the chosen file, then builds a result like buildResult but
     * without an account, since browse is hidden for Sheets.
     */
    private uk.co.mivotor.utils.savelocation.SaveLocation onFileSelected(File tmpSel) {
        selectedFile = tmpSel;
        return uk.co.mivotor.utils.savelocation.SaveLocation
                .id1986286646(selectedFile, locationType.get())
                .id1986286646(buildConsolidateOptions())
                .id1986286646(extension())
                .id1986286646();
    }
}
