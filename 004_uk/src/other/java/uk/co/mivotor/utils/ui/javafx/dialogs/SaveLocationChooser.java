package uk.co.mivotor.utils.ui.javafx.dialogs;

import static javafx.scene.control.ButtonType.CANCEL;
import static javafx.scene.control.ButtonType.OK;
import static javafx.scene.layout.GridPane.getRowIndex;
import static uk.co.mivotor.utils.io.SFFileUtils.fileExists;
import static uk.co.mivotor.utils.ui.components.ComponentFactory.createGridPane;
import static uk.co.mivotor.utils.ui.components.ComponentFactory.createTooltip;
import static uk.co.mivotor.utils.ui.components.ComponentFactory.fillWidthConstraints;
import static uk.co.mivotor.utils.ui.components.ComponentFactory.rightAlignConstraints;
import static uk.co.mivotor.utils.ui.javafx.dialogs.DialogHelpers.buildAlert;
import static uk.co.mivotor.utils.ui.javafx.dialogs.DialogHelpers.showAndWait;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.google.service.GoogleDriveUtilities;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.savelocation.SaveLocationData;
import uk.co.mivotor.utils.ui.FileChooserUtils;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.ui.components.StatusIndication;
import uk.co.mivotor.utils.ui.components.ValidatedDropDown;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFont;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * A modal location / file type chooser.
 */
public class SaveLocationChooser {

	private static final Logger log = LogManager.getLogger(SaveLocationChooser.class.getName());

	private final Window owner;

	private String fileName;
	private ExtensionFilter selectedFilter;
	private ObservableList<ExtensionFilter> extensionFilters;

	private final TextFlow infoFlow = TextFlowUtils.createFromHtml(
			"Select the name, type and location of the stored file.");

	private final TextFlow overwriteFlow = TextFlowUtils.createFromHtml(
			"Overwrite existing file?");

	private TextField nameField = new TextField() {{ setId("save_location_chooser_name"); }};

	private final Label directoryLabel = new Label("Directory");
	private final TextField directoryField = new TextField() {{ setId("save_location_chooser_directory"); }};
	private final StatusIndication directoryStatus = StatusIndication.createValidStatusIndication();
	/**
	 * Kept in a field so the same listener instance is added each time the directory row is shown.
	 */
	private InvalidationListener directoryListener = observable -> validateDirectory();

	private ValidatedDropDown<String> accountDropDown;

	private final GridPane grid = createGridPane(
			rightAlignConstraints(),
			fillWidthConstraints(),
			new ColumnConstraints());
	private final GoogleDriveUiAccountManager accountManager;
	private BooleanProperty saveDisabled = new SimpleBooleanProperty(false);
	private BooleanProperty browseVisible = new SimpleBooleanProperty(false);

	public SaveLocationChooser(
			Window owner,
			String fileName,
			ObservableList<ExtensionFilter> filters,
			String initialSelectedFilterName,
			String initialDirectory) {
		this.owner = owner;
		this.fileName = fileName;
		this.extensionFilters = filters;
		// Falls back to the first filter when no description matches, so the constructor needs a
		// non-empty filter list.
		this.selectedFilter = findExtensionFilter(extensionFilters, initialSelectedFilterName);
		this.accountManager = new GoogleDriveUiAccountManager(owner);
		this.accountDropDown = new ValidatedDropDown<>(List.of());
		this.accountDropDown.setTooltip("Select the Google Account");
		this.accountDropDown.setValidator(accountManager::googleAccountValidator);
		// Loading accounts here may pick and persist the first saved account as preferred when
		// none valid is stored.
		loadSavedAccounts();
		try {
			// If the initial directory cannot be applied, the directory field falls back to the
			// user's home directory.
			FileChooserUtils.doSetInitialDirectory(initialDirectory, file -> this.directoryField.setText(file.getAbsolutePath()));
		} catch (Exception ex) {
			File defaultDirectory = new File(System.getProperty("user.home"));
			this.directoryField.setText(defaultDirectory.getAbsolutePath());
		}
	}

	/** @return the currently selected extension filter. */
	public FileChooser.ExtensionFilter getPreferredExtensionFilter() {
		return selectedFilter;
	}

	/**
	 * Show the modal dialog, users choices are reflected in the returned data structure.
	 * @return the user's chosen options; the file is null if nothing is to be saved.
	 */
	public SaveLocationData show() {

		File selectedFile = null;
		String selectedAccount = null;
		final ButtonType save = new ButtonType("Save", ButtonBar.ButtonData.OK_DONE);
		final ButtonType browse = new ButtonType("Browse...", ButtonBar.ButtonData.LEFT);

		Label nameLabel = new Label("Name");
		grid.add(nameLabel, 0, 0);
		nameField.setText(fileName);
		nameField.setTooltip(createTooltip("The name of the file to be created"));
		nameField.focusedProperty().addListener((observable, oldValue, newValue) -> {
			if (Boolean.TRUE.equals(newValue)) {
				// With no period, lastPeriod is -1 and the selection range is empty; "report.csv"
				// selects 0..6, the base name only.
				int lastPeriod = nameField.getText().lastIndexOf('.');
				// Deferred because the text field's own focus handling would otherwise overwrite
				// this selection.
				Platform.runLater(() -> nameField.selectRange(0, lastPeriod));
			}
		});
		grid.add(nameField, 1, 0, 3, 1);

		Label typeLabel = new Label("Type");
		grid.add(typeLabel, 0, 1);
		DropDown<FileChooser.ExtensionFilter> typeDropDown =
				new DropDown<>(extensionFilters, ExtensionFilter::getDescription);
		typeDropDown.setOnAction(selected -> applyExtensionFilter(selected));
		typeDropDown.setSelectedItem(selectedFilter);
		typeDropDown.setTooltip("Select the required file type");
		typeDropDown.setId("save_location_chooser_type");
		grid.add(typeDropDown.getNode(), 1, 1);

		// Builds row 2 (directory or account) for the initial filter before the dialog is laid
		// out.
		refreshSaveControls();

		infoFlow.setPadding(new Insets(0, 0, 25, 0));
		infoFlow.setPrefWidth(400);

		VBox content = new VBox();
		content.getChildren().add(infoFlow);
		content.getChildren().add(grid);
		BorderPane pane = new BorderPane(content);
		pane.setPadding(new Insets(10));
		pane.setPrefWidth(500);

		Alert alert = buildAlert(Alert.AlertType.NONE, this.owner, UiStrings.translate("dialog.save.location"), pane,
				CANCEL, browse, save);

		Node saveButton = alert.getDialogPane().lookupButton(save);
		saveButton.setId("dialog_save");
		// Bound rather than set, so Save follows whichever validity property refreshSaveControls
		// last bound.
		saveButton.disableProperty().bind(saveDisabled);

		Button browseButton = (Button)alert.getDialogPane().lookupButton(browse);
		browseButton.setGraphic(IconFonts.iconOf(Icon.FOLDER_OPEN));

		browseButton.visibleProperty().bind(browseVisible);

		Optional<ButtonType> buttonType = showAndWait(alert);
		if (buttonType.isPresent()) {
			// Browse closes this dialog and opens the native chooser; its result replaces the name
			// and directory typed here.
			if (buttonType.get().equals(browse)) {

				UserEventLogger.logUserClick("Browse button");

				CheckedFileChooser fileChooser = new FileChooserWrapper();
				fileChooser.setInitialFileName(nameField.getText());
				fileChooser.getExtensionFilters().clear();
				fileChooser.getExtensionFilters().addAll(extensionFilters.stream()
						// Google Sheets is not offered in the file system chooser
					.filter(f -> !f.getDescription().equals("Google Sheets"))
					.collect(Collectors.toCollection(FXCollections::observableArrayList)));

				fileChooser.setSelectedExtensionFilter(selectedFilter);
				FileChooserUtils.setInitialDirectory(fileChooser, this.directoryField.getText());
				File selection = fileChooser.showSaveDialog(owner);
				if (selection != null) {
					// The chooser's filter is adopted only when a file was picked; cancelling
					// keeps the previous one and returns a null file.
					this.selectedFilter = fileChooser.getSelectedExtensionFilter();
				} else {
					log.info("File chooser cancelled");
				}
				selectedFile = selection;
			} else if (buttonType.get().equals(save)) {
				String fileNameNoExtension = FilenameUtils.removeExtension(nameField.getText());
				String appendText =
						FilenameUtils.getExtension(selectedFilter.getExtensions().get(0));
				String fileNameWithExtension = String.join(".", fileNameNoExtension, appendText);
				// Google Sheets output ignores the directory field and uses the Drive folder name
				// as parent.
				String dirName = isGoogleSheets()
						? GoogleDriveUtilities.getSpiderDriveFolderName()
						: directoryField.getText();
				selectedFile = new File(dirName, fileNameWithExtension);
				File file = selectedFile;
				boolean cancelWriting = false;

				if (isGoogleSheets()) {
					cancelWriting = GoogleDriveUtilities.shouldCancelDueToExistingSpreadsheet(file,
							this.accountDropDown.getSelectedItem().orElse(this.accountManager.getPreferredAccount()),
							() -> confirmOverwrite());
				} else if (fileExists(file.getAbsolutePath()) && !confirmOverwrite()) {
					cancelWriting = true;
				}

				// A declined overwrite returns a null file, which callers treat as nothing to
				// save.
				if (cancelWriting) {
					log.info("Cancelling writing of '{}'", selectedFile.getName());
					selectedFile = null;
				} else if (isGoogleSheets()) {
					// Save is enabled for Google Sheets only while the account drop-down is valid,
					// so an account is expected here.
					selectedAccount = this.accountDropDown.getSelectedItem().orElseThrow(() -> new AssertionError("No account selected"));
					this.accountManager.savePreferredAccount(selectedAccount);
				}
			}
		}

		return new SaveLocationData(selectedFile, selectedAccount);
	}

	/**
	 * Rewrites the name's extension to match the newly chosen type as soon as it is selected.
	 */
	private void applyExtensionFilter(ExtensionFilter selected) {
		this.selectedFilter = selected;
		refreshSaveControls();

		String fileNameNoExtension = FilenameUtils.removeExtension(nameField.getText());
		String appendText = FilenameUtils.getExtension(selectedFilter.getExtensions().get(0));
		String fileNameWithExtension = String.join(".", fileNameNoExtension, appendText);
		nameField.setText(fileNameWithExtension);
	}

	private void validateDirectory() {
		BooleanWithReason status = SFFileUtils.directoryExists(directoryField.getText());
		if (status.isTrue()) {
			directoryStatus.setValid();
		} else {
			directoryStatus.setInvalid(status.getReason());
		}
	}

	private boolean isGoogleSheets() {
		return selectedFilter.getDescription().equals("Google Sheets");
	}

	/**
	 * Rebinding replaces any earlier binding on saveDisabled, so only the current mode's validity
	 * gates Save.
	 */
	private void refreshSaveControls() {
		{
			if (isGoogleSheets()) {
				saveDisabled.bind(accountDropDown.validProperty().not());
				browseVisible.set(false);
				showAccountRow();
			} else {
				saveDisabled.bind(directoryStatus.validProperty().not());
				browseVisible.set(true);
				showDirectoryRow();
			}
		}
	}

	private void addDirectoryListener() {
		directoryField.textProperty().addListener(directoryListener);
	}

	private static ExtensionFilter findExtensionFilter(ObservableList<ExtensionFilter> filters, String desc) {
		for (ExtensionFilter filter : filters) {
			if (filter.getDescription().equals(desc)) {
				return filter;
			}
		}
		return filters.get(0);
	}

	/**
	 * Row 2 is shared by the directory and account controls; clearing it first avoids stacking
	 * both.
	 */
	private void showDirectoryRow() {
		grid.getChildren().removeIf(node -> {
			// getRowIndex returns null for nodes added without a row, and unboxing that would
			// throw here.
			if (getRowIndex(node) == 2) {
				return true;
			}
			return false;
		});

		grid.add(directoryLabel, 0, 2);
		grid.add(directoryField, 1, 2);
		grid.add(directoryStatus.getComponent(), 2, 2);
		// Adds the listener again on every call, so switching types repeatedly registers it more
		// than once.
		addDirectoryListener();
		validateDirectory();
	}

	private void showAccountRow() {
		grid.getChildren().removeIf(node -> {
			if (getRowIndex(node) == 2) {
				return true;
			}
			return false;
		});

		Label accountLabel = new Label("Account");
		grid.add(accountLabel, 0, 2);
		Button accountManageButton =
				new ButtonBuilder().text("Manage...").graphic(IconFonts.iconOfFont(Icon.GOOGLE_DRIVE, IconFont.BRANDS))
						.build();

		// Reloads accounts after the manager closes, as accounts may have been added or removed.
		accountManageButton.setOnAction(event -> {
			accountManager.show();
			loadSavedAccounts();
		});

		grid.add(accountDropDown.getNode(), 1, 2);
		grid.add(accountManageButton, 2, 2);
	}

	private void loadSavedAccounts() {
		List<String> savedAccounts = accountManager.getSavedAccounts();
		this.accountDropDown.setItems(savedAccounts);

		String preferredAccount = accountManager.getPreferredAccount();
		// A stored preferred account is kept only if it is still saved; otherwise the first saved
		// account becomes preferred.
		if (!preferredAccount.isEmpty() && savedAccounts.contains(preferredAccount)) {
			this.accountDropDown.setSelectedItem(preferredAccount);
		} else if (!savedAccounts.isEmpty()) {
			String selectedFirst = savedAccounts.get(0);
			accountManager.savePreferredAccount(selectedFirst);
			this.accountDropDown.setSelectedItem(selectedFirst);
		}
	}

	private boolean confirmOverwrite() {
		Alert alert = buildAlert(Alert.AlertType.WARNING, owner, "Overwrite File",
				overwriteFlow,
				CANCEL, OK);
		Optional<ButtonType> showAndWait = alert.showAndWait();
		// Closing the warning without a button counts as declining the overwrite.
		if (!showAndWait.isPresent() || !showAndWait.get().equals(OK)) {
			return false;
		}
		return true;
	}
}
