/*
 * Builds and runs a dialog in which the user names an export and picks a file type, then either a
 * local directory or a Google account, and returns the choice as SaveLocationData. Subclasses
 * supply the message keys and the file steps: resolving the target, browsing, deciding whether to
 * cancel a write, and reacting to a type change. The constructor prepares the fields, the initial
 * filter and the account list. show lays out the grid, wires the Save, Save and Open and Browse
 * buttons through event filters, and maps the button that closed the dialog to a result. The
 * selected filter decides whether grid row 2 holds the directory field or the account selector,
 * and which inputs enable saving.
 */
package uk.co.mivotor.utils.ui.dialogs.chooser;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.google.service.GoogleDriveConnector;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.io.PathUtils;
import uk.co.mivotor.utils.savelocation.SaveLocationData;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.ui.FileChooserUtils;
import uk.co.mivotor.utils.ui.Validators;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.components.ValidatedDropDown;
import uk.co.mivotor.utils.ui.components.ValidatedTextField;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.bg.buttons.StandardButtons;
import uk.co.mivotor.utils.ui.dialogs.google.GoogleDriveUiAccountManager;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFont;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Abstract base class for save location chooser dialogs.
 *
 */
abstract class AbstractSaveLocationChooser implements SaveLocationChooser {

  private static final Logger logger = LogManager.getLogger(AbstractSaveLocationChooser.class.getName());

  private final SaveLocationType saveLocationType;
  final ValidatedTextField nameField;
  final ValidatedTextField directoryField;
  /**
   * Current file type, replaced by onFilterChanged; every Google Sheets check reads its
   * description.
   */
  FileChooser.ExtensionFilter selectedFilter;
  /**
   * Assigned only when a Google Drive connection in onSave succeeds, and left as it was otherwise.
   */
  Drive driveService;
  private final String initialName;
  private final ObservableList<FileChooser.ExtensionFilter> filters;
  private final TextFlow helpText;
  private final GridPane grid;
  private final GoogleDriveUiAccountManager accountManager;
  private ValidatedDropDown<String> accountDropDown;
  /**
   * Stays false until onFilterChanged binds it, and each later call replaces that binding.
   */
  private final BooleanProperty saveDisabled;
  private final BooleanProperty browseVisible;
  private final Path path;

  /**
   * Becomes true only when the dialog closes through Save and Open.
   */
  private boolean openFileAfterSave;
  /**
   * Written by onSave through resolveFile or by onBrowse through selectFile, then read by
   * buttonResult when the dialog closes.
   */
  private File selectedFile;
  private final Label directoryLabel;

  /**
   * helpTextKey is called from here, so a subclass's implementation runs before that subclass's
   * own fields are initialised and must not depend on them.
   */
  protected AbstractSaveLocationChooser(SaveLocationType saveLocationType, String initialName, ObservableList<FileChooser.ExtensionFilter> filters, String selectFilterDescription, String selectedDirectory, Path localData) {
    nameField = new ValidatedTextField();
    nameField.setId("save_location_chooser_name");
    directoryField = new ValidatedTextField();
    directoryField.setId("save_location_chooser_directory");
    directoryField.setValidator(Validators.directoryExistsAndIsWritable());
    helpText = TextFlows.newTextFlow(UiStrings.translate(helpTextKey()));
    directoryLabel = new Label(UiStrings.translate("savelocation.directory"));
    grid = ComponentFactory.createGridPane(ComponentFactory.rightAlignConstraints(), ComponentFactory.fillWidthConstraints(), new ColumnConstraints());
    saveDisabled = new SimpleBooleanProperty(false);
    browseVisible = new SimpleBooleanProperty(false);
    openFileAfterSave = false;
    selectedFile = null;

    this.saveLocationType = saveLocationType;
    this.initialName = initialName;
    this.filters = filters;
    // filters must not be empty, because orElse evaluates filters.get(0) even when a match is
    // found. With filters "CSV" and "Excel", a selectFilterDescription of "Excel" selects Excel
    // and one of "PDF" falls back to CSV.
    selectedFilter = filters.stream().filter(filter -> filter.getDescription().contains(selectFilterDescription)).findFirst().orElse(filters.get(0)); //choose 1st if no match
    this.accountManager = new GoogleDriveUiAccountManager(localData);
    accountDropDown = new ValidatedDropDown<>("", List.of());
    accountDropDown.setTooltip(UiStrings.translate("savelocation.googleaccount.tooltip"));
    // The validator delegates to the account manager, and populateAccounts fills and preselects
    // the list.
    accountDropDown.setValidator(accountManager::googleAccountValidator);
    populateAccounts();
    this.path = localData;

    // If applying the requested directory throws, the directory field falls back to the user's
    // home directory.
    try {
      FileChooserUtils.doSetInitialDirectory(selectedDirectory, dir -> directoryField.setText(dir.getAbsolutePath()));
    } catch (Exception e) {
      File userHome = PathUtils.userHome().toFile();
      directoryField.setText(userHome.getAbsolutePath());
    }
  }

  @Override
  public final boolean getOpenFileAfterSave() {
    return openFileAfterSave;
  }

  @Override
  public final Optional<SaveLocationData> show(Window parentWindow) {
    var title = UiStrings.translate("savelocation.title");

    // Dialog
    var layout = new BorderPane();
    layout.setPadding(new Insets(10.0));
    layout.setPrefWidth(550.0);
    layout.setPrefHeight(165.0);

    // Grid
    VBox content = new VBox();
    content.getChildren().add(helpText);
    content.getChildren().add(grid);
    layout.setCenter(content);

    var nameLabel = new Label(UiStrings.translate("savelocation.name"));
    grid.add(nameLabel, 0, 0);
    nameField.setText(initialName);
    nameField.setTooltip(ComponentFactory.createTooltip(UiStrings.translate(tooltipKey())));
    // On gaining focus, the name up to its last dot is selected so typing replaces the base name
    // and keeps the extension, so "report.csv" selects "report". runLater defers this until the
    // focus change has been handled.
    nameField.focusedProperty().addListener((ChangeListener<? super Boolean>) (value, oldValue, newValue) -> {
      if (Boolean.TRUE.equals(newValue)) {
        int dot = nameField.getText().lastIndexOf('.');
        Platform.runLater(() -> nameField.selectRange(0, dot));
      }
    });
    grid.add(nameField.getNode(), 1, 0);

    var filterLabel = new Label(UiStrings.translate("savelocation.type"));
    grid.add(filterLabel, 0, 1);
    var filtersDropDown = new DropDown<>(filters, FileChooser.ExtensionFilter::getDescription);
    // The handler receives the newly selected filter and switches the whole dialog between file
    // mode and Google Sheets mode.
    filtersDropDown.setOnAction(e -> onFilterChanged((FileChooser.ExtensionFilter) e));
    filtersDropDown.setSelectedItem(selectedFilter);
    filtersDropDown.setTooltip(UiStrings.translate("savelocation.type.tooltip"));
    filtersDropDown.setId("save_location_chooser_type");
    grid.add(filtersDropDown.getNode(), 1, 1);
    // Fills row 2 to match the initial filter, before the dialog is built.
    updateAccountRow();

    helpText.setPadding(new Insets(0, 0, 25, 0));
    helpText.setPrefWidth(400.0);

    // Dialog
    var dialog = new ButtonDialog(parentWindow, title, layout)
        .buttonSet(DialogButtons.EXPORT_FILE)
        .build();
    // The casts assume the EXPORT_FILE button set builds an Alert that contains Save, Browse and
    // Save and Open buttons.
    var pane = ((Alert) dialog.getDialog()).getDialogPane();
    var saveButton = (Button) pane.lookupButton(StandardButtons.SAVE);
    var browseButton = (Button) pane.lookupButton(StandardButtons.BROWSE);
    var saveOpenButton = (Button) pane.lookupButton(StandardButtons.SAVE_AND_OPEN);

    saveButton.setId("dialog_save");
    saveButton.disableProperty().bind(saveDisabled);
    // Event filters run before the button's default closing action, so a handler that consumes the
    // event keeps the dialog open.
    saveButton.addEventFilter(ActionEvent.ACTION, event -> onSave(event));

    browseButton.setGraphic(IconFonts.iconOf(Icon.FOLDER_OPEN));
    browseButton.visibleProperty().bind(browseVisible);
    browseButton.addEventFilter(ActionEvent.ACTION, event -> onBrowse(event));

    saveOpenButton.addEventFilter(ActionEvent.ACTION, event -> onSave(event));
    saveOpenButton.disableProperty().bind(saveDisabled);

    // A dialog closed by any button other than Save, Save and Open or Browse yields an empty
    // result.
    return dialog.showAndWait().flatMap(this::buttonResult);
  }

  abstract String helpTextKey();
  abstract String overwriteTitleKey();
  abstract String overwriteMessageKey();
  abstract String tooltipKey();
  abstract Optional<File> selectFile();
  abstract File resolveFile();
  abstract boolean cancelWrite(File selectedFile);
  abstract void onTypeChanged();

  // Helpers

  final ObservableList<FileChooser.ExtensionFilter> visibleFilters() {
    // Returns every filter except the Google Sheets ones, for use where only local files make
    // sense.
    return filters.stream()
        .filter(filter -> !filter.getDescription().contains(UiStrings.translate("file.extension.googlesheets")))
        .collect(Collectors.toCollection(FXCollections::observableArrayList));
  }

  /**
   * Matches by substring of the translated description, so it depends on the active language's
   * text for the Google Sheets type.
   */
  final boolean isGoogleSheets() {
    return selectedFilter.getDescription().contains(UiStrings.translate("file.extension.googlesheets"));
  }

  final String extension() {
    // Uses only the first pattern of the filter, so "*.csv" gives "csv".
    return FilenameUtils.getExtension(selectedFilter.getExtensions().get(0));
  }

  /**
   * True only when OK is clicked, and closing the alert any other way counts as declining.
   */
  final boolean confirmOverwrite() {
    DialogWrapper dialog = AlertDialogs2.builder(getParentWindow(),
        UiStrings.translate(overwriteTitleKey()),
        UiStrings.translate(overwriteMessageKey()))
        .buttonTypes(ButtonType.CANCEL, ButtonType.OK)
        .build();
    ((Button) ((Alert) dialog.getDialog()).getDialogPane().lookupButton(ButtonType.CANCEL)).setId("overwrite_file_dialog_cancel");

    return dialog
        .showAndWait()
        .map(clicked -> clicked == ButtonType.OK)
        .orElse(Boolean.FALSE);
  }

  private String selectedAccount() {
    // Callers reach this only in Google Sheets mode, where saving is enabled only while the
    // account drop-down validates.
    return accountDropDown.getSelectedItem().orElseThrow(() -> new AssertionError("No account selected"));
  }

  protected Window getParentWindow() {
    // The owner is found through the grid, so the grid must already be inside a shown window.
    return FxThreads.findOwnerWindow(grid);
  }

  // Events

  private void onSave(ActionEvent event) {
    // In Google Sheets mode, a connection is required before the file is resolved. If it fails,
    // the account list is refreshed and the event is consumed so the dialog stays open.
    if (isGoogleSheets()) {
      String accountName = selectedAccount();
      var driveConnectionResult = GoogleDriveConnector.create(path)
          .forAccountName(accountName)
          .withErrorDialogOnFail(getParentWindow())
          .connect();
      // The map stores the Drive service as a side effect, and isPresent reports whether the
      // connection worked.
      boolean connected = driveConnectionResult.map(services -> driveService = services.getDriveService()).isPresent();

      if (!connected) {
        reloadAccounts();
        event.consume();
        return;
      }
    }

    // Runs after connecting so that a subclass resolving a Google Sheets target can use
    // driveService.
    selectedFile = resolveFile();

    // Consuming the event keeps the dialog open so the user can change the name or location
    // instead of overwriting.
    if (cancelWrite(selectedFile)) {
      logger.info("Cancelling writing of '{}'", selectedFile.getName());
      event.consume();
    }
  }

  private Optional<SaveLocationData> buttonResult(ButtonType buttonType) {
    SaveLocationData data = null;
    // A Browse result uses the file picked in the chooser, with no Google account attached and
    // without setting openFileAfterSave.
    if (buttonType == StandardButtons.BROWSE) {
      data = SaveLocationData.builder(selectedFile, saveLocationType)
          .extension(extension())
          .build();
    } else if (buttonType == StandardButtons.SAVE_AND_OPEN) {
      // Set before building the data so the caller sees it through getOpenFileAfterSave once show
      // returns.
      openFileAfterSave = true;
      data = buildData();
    } else if (buttonType == StandardButtons.SAVE) {
      data = buildData();
    }
    return Optional.ofNullable(data);
  }

  private void onBrowse(ActionEvent event) {
    // When the chooser is cancelled, consuming the event leaves the save dialog open.
    selectedFile = selectFile().orElse(null);
    if (selectedFile == null) {
      event.consume();
    }
  }

  private SaveLocationData buildData() {
    SaveLocationData.Builder builder = SaveLocationData.builder(selectedFile, saveLocationType)
        .extension(extension());

    if (isGoogleSheets()) {
      // Choosing an account to save with also makes it the preferred account for the next dialog.
      builder.googleDriveAccount(rememberSelectedAccount());
    }

    return builder.build();
  }

  private String rememberSelectedAccount() {
    String account = selectedAccount();
    accountManager.savePreferredAccount(account);
    return account;
  }

  private void onFilterChanged(FileChooser.ExtensionFilter newFilter) {
    // Must be assigned first, because updateAccountRow, onTypeChanged and the checks below all
    // read selectedFilter.
    selectedFilter = newFilter;
    updateAccountRow();
    onTypeChanged();

    // Google Sheets names reject a double quote, and local file names reject a colon.
    if (isGoogleSheets()) {
      nameField.setValidator(Validators.stringNotContain(List.of('"')));
    } else {
      nameField.setValidator(Validators.stringNotContain(List.of(':')));
    }

    // Sheets mode needs a valid account and name, while file mode needs a valid directory and
    // name. Saving is disabled whenever those inputs are not all valid.
    if (isGoogleSheets()) {
      BooleanBinding gSheetsValid = accountDropDown.validProperty().and(nameField.validProperty());
      saveDisabled.bind(gSheetsValid.not());
    } else {
      saveDisabled.bind(directoryField.validProperty().and(nameField.validProperty()).not());
    }
  }

  private void updateAccountRow() {
    if (isGoogleSheets()) {
      browseVisible.set(false);
      showAccountRow();
    } else {
      browseVisible.set(true);
      showDirectoryRow();
    }
  }

  private void showDirectoryRow() {
    // Clears whatever row 2 currently holds, either the account widgets or the directory widgets,
    // before adding the directory widgets.
    grid.getChildren().removeIf(child -> GridPane.getRowIndex(child) == 2);
    grid.add(directoryLabel, 0, 2);
    grid.add(directoryField.getNode(), 1, 2);
  }

  private void showAccountRow() {
    // A new label and Manage button are created on each switch to Sheets mode, after the previous
    // row 2 is cleared.
    grid.getChildren().removeIf(child -> GridPane.getRowIndex(child) == 2);

    Label accountLabel = new Label(UiStrings.translate("savelocation.googleaccount"));
    grid.add(accountLabel, 0, 2);

    var manageAccountButton = new ButtonBuilder()
        .text(UiStrings.translate("button.manage"))
        .graphic(IconFonts.iconOfFont(Icon.GOOGLE_DRIVE, IconFont.BRANDS))
        .build();
    // The list is reloaded after the account manager closes, so accounts added or removed there
    // show up in the drop-down.
    manageAccountButton.setOnAction(event -> {
      this.accountManager.show(getParentWindow());
      reloadAccounts();
    });
    grid.add(accountDropDown.getNode(), 1, 2);
    grid.add(manageAccountButton, 2, 2);
  }

  /**
   * Keeps the user's current choice across the refresh, instead of the preferred account that
   * populateAccounts selects.
   */
  private void reloadAccounts() {
    Optional<String> selected = accountDropDown.getSelectedItem();
    populateAccounts();
    selected.ifPresent(accountDropDown::setSelectedItem);
  }

  /**
   * Selects the saved preferred account when it is still listed. Otherwise the first account is
   * selected and saved as the new preference, so accounts [a, b] with preferred "c" select and
   * store "a". An empty list leaves nothing selected.
   */
  private void populateAccounts() {
    List<String> accountNames = accountManager.getSavedAccounts();
    accountDropDown.setItems(accountNames);
    String preferredAccount = accountManager.getPreferredAccount();

    if (!preferredAccount.isEmpty() && accountNames.contains(preferredAccount)) {
      accountDropDown.setSelectedItem(preferredAccount);
    } else if (!accountNames.isEmpty()) {
      String newPreferredAccount = accountNames.get(0);
      accountManager.savePreferredAccount(newPreferredAccount);
      accountDropDown.setSelectedItem(newPreferredAccount);
    }
  }
}
